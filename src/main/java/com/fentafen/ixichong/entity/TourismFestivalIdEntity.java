/*
 * Holds only an id string; it is null until assigned.
 */
package com.fentafen.ixichong.entity;

public class TourismFestivalIdEntity {
  public String id;
}
