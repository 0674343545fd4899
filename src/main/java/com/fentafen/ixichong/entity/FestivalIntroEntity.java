/*
 * The same fields as FestivalCompanyEntity plus a content string, all public Strings.
 */
package com.fentafen.ixichong.entity;

public class FestivalIntroEntity {
  public String title;
  public String pic;
  public String title1;
  public String addtime;
  public String content;
  public String lyjid;
  public String did;
}
