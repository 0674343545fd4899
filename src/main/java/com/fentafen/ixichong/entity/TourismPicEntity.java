/*
 * Picture entry; ImageFragmentPagerAdapter passes each one to its page as Gson JSON.
 */
package com.fentafen.ixichong.entity;

public class TourismPicEntity {
  public String picname;
  public String value;
  public String filedes;
}
