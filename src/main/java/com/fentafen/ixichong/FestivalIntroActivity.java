/*
 * Shows the festival introduction. onCreate sizes the header images, then getDetail fetches the
 * entry for the member token and festival id from Utils and parses it into
 * ResponseInfoDto<FestivalIntroEntity>. setData then loads its HTML content into the WebView, its
 * picture into guideImg, and its title and time into text views. A loading dialog is shown before
 * the request, and whichever callback runs dismisses it.
 */
package com.fentafen.ixichong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.FestivalIntroEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.util.http.ImageLoad;
import com.google.gson.reflect.TypeToken;

//旅游节简介
public class FestivalIntroActivity extends BaseActivity {
	
	public static final String INTENT_KEY = "id";
	private WebView webView;
	private ImageView guideImg;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_web_detail);
		
		initView();
		getDetail();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("节会简介");
		
		webView = (WebView) findViewById(R.id.webView);
		guideImg= (ImageView)findViewById(R.id.guideImg);
		ViewGroup.LayoutParams params = guideImg.getLayoutParams();
		// The header keeps an 8:5 width-to-height ratio, so a value of 1080 from getScreenWith
		// gives 675.
		params.height = Utils.getScreenWith(this)*5/8;
		guideImg.setLayoutParams(params);
		
		ImageView textBg = (ImageView)findViewById(R.id.textBg);
		android.view.ViewGroup.LayoutParams layoutParams = textBg.getLayoutParams();
		// Half the header height, using integer division: 1080*5/16 gives 337, and the .5 is
		// dropped.
		layoutParams.height = Utils.getScreenWith(this)*5/16;
		textBg.setLayoutParams(layoutParams);
	}
	
	private void getDetail() {
		mDialog = Utils.createLoadingDialog(this, "加载中...");
		mDialog.show();

		String url = "https://news-portal.example/index.php?ac=androidapi&at=get_lyj_about&token="+Utils.getMemberToken(this)+"&id="+Utils.getFestivalId(FestivalIntroActivity.this);
		HttpUtils.get(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					ResponseInfoDto<FestivalIntroEntity> responseDto = GsonHelper.getInstance()
							.getGson()
							.fromJson(response,
									new TypeToken<ResponseInfoDto<FestivalIntroEntity>>() {
									}.getType());
					// A non-zero errcode skips setData and shows the server's errmsg.
					if (responseDto.errcode != 0) {
						mDialog.dismiss();
						ToastUtils.show(FestivalIntroActivity.this, "" + responseDto.errmsg);
					} else {
						setData(responseDto.data);
					}
				} catch (Exception e) {
					ToastUtils.show(FestivalIntroActivity.this, "抱歉，解析异常！");
				}
				// Closes the dialog after success, after a server error, or after a caught parse
				// or binding exception.
				mDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.show(FestivalIntroActivity.this, "获取旅游节详情失败！");
				mDialog.dismiss();
			}
		});
	}

	protected void setData(FestivalIntroEntity data) {
		webView.loadData(data.content, "text/html; charset=UTF-8", null);
		// data.pic is treated as a path relative to the site root.
		ImageLoad.showImageWithUrl(this, "http://news-portal.example/" + data.pic, R.drawable.empty_photo, R.drawable.bg_default, guideImg);
		
		TextView title = (TextView) findViewById(R.id.detailTtitle);
		TextView time = (TextView) findViewById(R.id.timeAndSource);
		title.setText(""+data.title1);
		// addtime must be a numeric string; otherwise Long.valueOf throws, and the exception
		// reaches the catch in getDetail's callback.
		time.setText("" + Utils.getFormatTime(Long.valueOf(data.addtime)));
	}

	/**
	 * Only the back-button id is handled; clicks from other views fall through.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
