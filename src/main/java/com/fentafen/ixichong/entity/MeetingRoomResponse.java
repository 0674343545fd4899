/*
 * The same paging shape as MeetingGuestEntity, holding MeetingRoomEntity items.
 */
package com.fentafen.ixichong.entity;

import java.util.List;

public class MeetingRoomResponse {

  public String countnum;
  public int numpage;
  public int page;
  public int pagesize;
  public List<MeetingRoomEntity> list;
}
