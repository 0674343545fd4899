/*
 * Carries one list entry as public String fields, all null until set. ImpressionXCListAdapter
 * reads only pic, which it appends to a site prefix, and title, which it shows as row text.
 */
package com.fentafen.ixichong.entity;

public class ListDto {
  public String keywords;
  public String ishtml;
  public String recommend;
  public String isbase;
  public String istemplates;
  public String lng;
  public String addtime;
  public String islink;
  public String linkdid;
  public String isclass;
  public String extid;
  public String oprice;
  public String bprice;
  public String color;
  public String link;
  public String address;
  public String source;
  /**
   * typelink, typename, ctitle and pageclass have no match in DetailEntity, which in turn has
   * content, photo, maplng and maplat that this class lacks.
   */
  public String typelink;
  public String tsn;
  public String mid;
  public String ismess;
  public String typename;
  public String uptime;
  public String ctitle;
  public String summary;
  public String description;
  public String aid;
  public String template;
  public String pageclass;
  public String did;
  public String tags;
  public String ktid;
  public String fgid;
  public String longtitle;
  public String enqlink;
  public String isorder;
  public String tid;
  public String title;
  public String pic;
  public String purview;
  public String headtitle;
  public String filepage;
  public String click;
  public String buylink;
  public String filepath;
  public String author;
  public String sid;
  public String filename;
  public String pid;

}
