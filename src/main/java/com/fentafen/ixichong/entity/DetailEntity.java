/*
 * Holds one detail record as public String fields plus a list of photos. There are no methods or
 * initializers, so every field stays null until something assigns it.
 */
package com.fentafen.ixichong.entity;

import java.util.List;

public class DetailEntity {
  public String tid;
  public String title;
  public String color;
  public String source;
  public String summary;
  public String description;
  public String template;
  public String keywords;
  public String tags;
  public String pic;
  public String headtitle;
  public String longtitle;
  public String link;
  public String address;
  public String pid;
  public String addtime;
  public String sid;
  public String aid;
  public String oprice;
  public String bprice;
  public String ishtml;
  public String recommend;
  public String ismess;
  public String isbase;
  public String istemplates;
  /**
   * lng, and maplng and maplat below, are Strings, so any numeric use needs parsing first, and a
   * missing value stays null.
   */
  public String lng;
  public String islink;
  public String linkdid;
  public String isclass;
  public String dcid;
  public String fgid;
  public String phone;
  public String uptime;
  public String downloadurl;
  public String mid;
  public String buylink;
  public String enqlink;
  public String isorder;
  public String datid;
  public String extid;
  public String txtprice;
  public String softsystem;
  public String softsize;
  public String did;
  public String ktid;
  public String maplng;
  public String maplat;
  public String tsn;
  public String purview;
  public String filepage;
  public String click;
  public String author;
  public String filename;
  public String filepath;
  public String content;
  /**
   * The only field that is not a String. Its items are SceneryDetailEntity records, and the list
   * itself is null until assigned.
   */
  public List<SceneryDetailEntity> photo;
}
