/*
 * A member profile of ten String fields, with a token alongside userid.
 */
package com.fentafen.ixichong.entity;

public class MemberEntity {
  public String userid;
  public String token;
  public String alias;
  public String sex;
  public String username;
  public String job;
  public String company;
  public String email;
  public String address;
  public String remark;
}
