/*
 * Message record; look is a String like every other field here.
 */
package com.fentafen.ixichong.entity;

public class MessageEntity {
  public String id;
  public String title;
  public String message;
  public String addtime;
  public String look;
}
