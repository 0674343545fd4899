/*
 * Holds a single token string, null until assigned.
 */
package com.fentafen.ixichong.entity;

public class LoginTokenEntity {
  public String token;
}
