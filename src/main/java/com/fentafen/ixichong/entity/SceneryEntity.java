/*
 * The fields of SceneryDetailEntity plus title and smallpicfile, all public Strings.
 */
package com.fentafen.ixichong.entity;

public class SceneryEntity {
  public String title;
  public String smallpicfile;
  public String daid;
  public String did;
  public String picfile;
  public String istj;
  public String addtime;
  public String picname;
  public String filedes;
}
