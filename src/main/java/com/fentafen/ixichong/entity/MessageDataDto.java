/*
 * One page of MessageEntity items, in the same shape as MeetingRoomResponse.
 */
package com.fentafen.ixichong.entity;

import java.util.List;

public class MessageDataDto {
  public String countnum;
  public int numpage;
  public int page;
  public int pagesize;
  public List<MessageEntity> list;
}
