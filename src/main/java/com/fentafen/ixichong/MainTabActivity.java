/*
 * Home screen that shows its layout and opens a section screen for each tab tapped. Nothing in
 * this class registers onClick as a listener. Each tap builds one intent whose target class is
 * picked by the tapped view's id.
 */
package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 首页：Page1Fragment 与其余栏目入口
 */
public class MainTabActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
	}

	/**
	 * A fresh Intent is built on each tap, so no target class carries over from an earlier click.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tabNews:
			intent.setClass(this, NewsActivity.class);
			break;
		case R.id.tabEcological:
			intent.setClass(this, EcologicalXCActivity.class);
			break;
		case R.id.tabFestival:
			intent.setClass(this, FestivalXCActivity.class);
			break;
		case R.id.tabAlbum:
			intent.setClass(this, SceneryAlbumActivity.class);
			break;
		case R.id.tabWeather:
			intent.setClass(this, WeatherActivity.class);
			break;
		case R.id.tabHotline:
			intent.setClass(this, TourismTotlineActivity.class);
			break;
		case R.id.tabAbout:
			intent.setClass(this, AboutUsActivity.class);
			break;
		}
		// Reached after the switch, so each matched tab id leads to exactly one startActivity
		// call.
		startActivity(intent);
	}
}
