/*
 * Type record with String fields and an int picRes that defaults to 0.
 */
package com.fentafen.ixichong.entity;

public class FunnyEntity {
  public String tid;
  public String typename;
  public String typepic;
  public int picRes;
}
