/*
 * Wraps a WeatherEntity with an update_time string; it has no errcode or errmsg.
 */
package com.fentafen.ixichong.entity;

public class ResponseWeatherDto {

  public WeatherEntity weatherinfo;
  public String update_time;
}
