/*
 * Photo record used as the items of DetailEntity.photo; all seven fields are Strings.
 */
package com.fentafen.ixichong.entity;

public class SceneryDetailEntity {
  public String picname;
  public String did;
  public String daid;
  public String picfile;
  public String istj;
  public String addtime;
  public String filedes;
}
