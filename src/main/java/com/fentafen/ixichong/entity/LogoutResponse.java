/*
 * Holds only a msg string, with no error code field.
 */
package com.fentafen.ixichong.entity;

public class LogoutResponse {
  public String msg;
}
