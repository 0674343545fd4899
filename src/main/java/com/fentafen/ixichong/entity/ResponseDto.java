/*
 * Envelope whose payload sits two levels down, at data.list, beside errcode and errmsg.
 */
package com.fentafen.ixichong.entity;

public class ResponseDto<T> {

  public ResponseData<T> data;
  public int errcode;
  public String errmsg;
  public int numpage;
}
