/*
 * Shows one article by id. onCreate reads the id from the launching intent's extra under
 * INTENT_KEY and loads the article's page for that id straight into the LoadingWebView. getDetail
 * is a second path: it fetches the article as JSON through HttpUtils, parses it with Gson into
 * ResponseInfoDto<DetailEntity> and hands the data to setData, which fills the web view, the
 * header image and the title and time texts. A loading dialog spans that request.
 */
package com.fentafen.ixichong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.DetailEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.util.http.ImageLoad;
import com.fentafen.ixichong.widget.LoadingWebView;
import com.google.gson.reflect.TypeToken;

public class DetailActivity extends BaseActivity {
	
	/**
	 * Extra key that callers such as EcologicalXCActivity use to pass the article id.
	 */
	public static final String INTENT_KEY = "id";
	private LoadingWebView webView;
	private ImageView guideImg;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		// If the extra is absent, getStringExtra returns null and string concatenation puts the
		// text null at the end of the URL.
		String id = getIntent().getStringExtra(INTENT_KEY);
		initView();
		webView.loadUrl("http://news-portal.example/wap/index.php?ac=article&at=touchread&did=" + id);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("资讯详情");
		
		webView = (LoadingWebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(true);
	}
	
	private void getDetail(String id) {
		mDialog = Utils.createLoadingDialog(this, "加载中...");
		mDialog.show();

		String url = "http://news-portal.example/index.php?ac=androidapi&at=read&did="+id;
		HttpUtils.get(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					ResponseInfoDto<DetailEntity> responseDto = GsonHelper.getInstance()
							.getGson()
							.fromJson(response,
									new TypeToken<ResponseInfoDto<DetailEntity>>() {
									}.getType());
					// A non-zero errcode means the server rejected the request, so its errmsg is
					// shown and setData is skipped.
					if (responseDto.errcode != 0) {
						mDialog.dismiss();
						ToastUtils.show(DetailActivity.this, "" + responseDto.errmsg);
					} else {
						setData(responseDto.data);
					}
				} catch (Exception e) {
					ToastUtils.show(DetailActivity.this, "抱歉，解析异常！");
				}
				// Runs after both branches and after a caught exception, so the dialog closes
				// however parsing ends.
				mDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.show(DetailActivity.this, "获取旅游节详情失败！");
				mDialog.dismiss();
			}
		});
	}

	protected void setData(DetailEntity data) {
		webView.loadData(data.content, "text/html; charset=UTF-8", null);
		ImageLoad.showImageWithUrl(this, "http://news-portal.example/" + data.pic, null, R.drawable.bg_default, guideImg);
		
		TextView title = (TextView) findViewById(R.id.detailTtitle);
		TextView time = (TextView) findViewById(R.id.timeAndSource);
		title.setText(""+data.title);
		// uptime must be a numeric string, because Long.valueOf throws on anything else and
		// getDetail's catch then reports a parse error.
		time.setText(Utils.getFormatTime(Long.valueOf(data.uptime))+ "    "+data.source);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
