/*
 * The same envelope as ResponseDto, except data holds T directly, with no list level.
 */
package com.fentafen.ixichong.entity;

public class ResponseInfoDto<T> {

  public T data;
  public int errcode;
  public String errmsg;
  public int numpage;
}
