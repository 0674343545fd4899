/*
 * Festival record with a GuestEntity in jb_info and an albumlist of TourismPicEntity, both null
 * until set.
 */
package com.fentafen.ixichong.entity;

import java.util.List;

public class TourismFestivalEntity {
  public String title;
  public String id;
  public String name;
  public String address;
  public String pic;
  public GuestEntity jb_info;
  public List<TourismPicEntity> albumlist;
}
