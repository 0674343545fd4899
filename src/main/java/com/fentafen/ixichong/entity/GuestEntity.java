/*
 * Four public String fields, held as jb_info inside TourismFestivalEntity.
 */
package com.fentafen.ixichong.entity;

/**
 * 描述  TourismFestivalEntity
 */
public class GuestEntity {
  public String name;
  public String address;
  public String hotel;
  public String desc;
}
