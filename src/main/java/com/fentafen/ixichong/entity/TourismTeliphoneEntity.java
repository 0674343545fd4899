/*
 * Pairs a title string with a tel string, both null until set.
 */
package com.fentafen.ixichong.entity;

public class TourismTeliphoneEntity {
  public String title;
  public String tel;
}
