/*
 * Company entry; a null or empty pic puts it in the adapter's rows without pictures.
 */
package com.fentafen.ixichong.entity;

public class FestivalCompanyEntity {

  public String title;
  public String pic;
  public String title1;
  public String addtime;
  public String lyjid;
  public String did;
}
