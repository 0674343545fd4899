/*
 * Shows a static information screen: onCreate inflates the layout, then initView fills in a title,
 * the installed version name, a header sized from the screen and a styled site line. onClick
 * handles only the back button.
 */
package com.fentafen.ixichong;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentafen.ixichong.util.Utils;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("关于我们");
		
		TextView text2 = (TextView)findViewById(R.id.text2);
		PackageInfo packageInfo = Utils.getVersion(this);
		text2.setText(packageInfo.versionName);
		
		FrameLayout guideLayout= (FrameLayout)findViewById(R.id.topImg);
		ViewGroup.LayoutParams params = guideLayout.getLayoutParams();
		// Header height is half of Utils.getScreenWith's result, so a value of 1080 gives a
		// 540-pixel header.
		params.height = Utils.getScreenWith(this)/2;
		guideLayout.setLayoutParams(params);
		
		TextView text5 = (TextView) findViewById(R.id.text5);
		text5.setText(Html.fromHtml("官方网站  <font color='green'> www.news-portal.example</font> "));
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
