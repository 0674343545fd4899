/*
 * Meeting room record; lng and lat are kept as Strings, not numbers.
 */
package com.fentafen.ixichong.entity;

public class MeetingRoomEntity {

  public String id;
  public String name;
  public String address;
  public String pic;
  public String lyjid;
  public String lng;
  public String lat;
  public String orderby;
}
