/*
 * Wraps the generic payload in a field named list, whatever type T is.
 */
package com.fentafen.ixichong.entity;

public class ResponseData<T> {
  public T list;
}
