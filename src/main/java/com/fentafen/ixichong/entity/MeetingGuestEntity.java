/*
 * One page of MemberEntity results; countnum is a String, while the paging fields are ints
 * defaulting to 0.
 */
package com.fentafen.ixichong.entity;

import java.util.List;

/**
 * meeting guest list response
 */
public class MeetingGuestEntity {
  public String countnum;
  public int numpage;
  public int page;
  public int pagesize;
  public List<MemberEntity> list;
}
