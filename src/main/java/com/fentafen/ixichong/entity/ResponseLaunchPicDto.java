/*
 * Envelope whose data is a plain String; unlike the other envelopes it has no numpage.
 */
package com.fentafen.ixichong.entity;

public class ResponseLaunchPicDto {

  public String data;
  public int errcode;
  public String errmsg;
}
