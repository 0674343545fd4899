/*
 * Fetches the festival schedule for the stored festival id and member token, showing a loading
 * dialog while the request runs. initView first sizes the header and text-background images from
 * the screen width. When the errcode is zero, setData loads the returned HTML into the WebView,
 * fetches the header picture and fills in the title and formatted time. The dialog is dismissed on
 * every outcome.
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

public class FestivalProgressActivity extends BaseActivity {
	public static final String INTENT_KEY = "id";
	private WebView webView;
	private Dialog mDialog;
	private ImageView guideImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_web_detail);
		initView();
		getDetail();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("节会流程");
		webView = (WebView) findViewById(R.id.webView);
		guideImg = (ImageView) findViewById(R.id.guideImg);
		ViewGroup.LayoutParams lp = guideImg.getLayoutParams();
		// Height is 5/8 of the screen width, multiplied before dividing so integer division
		// truncates only once: a width of 1080 px gives 675 px.
		lp.height = (Utils.getScreenWith(this) * 5) / 8;
		guideImg.setLayoutParams(lp);
		ImageView img = (ImageView) findViewById(R.id.textBg);
		lp = img.getLayoutParams();
		// Half the header's ratio: a width of 1080 px gives 5400 / 16 = 337 px, with the .5
		// dropped by integer division.
		lp.height = (Utils.getScreenWith(this) * 5) / 16;
		img.setLayoutParams(lp);
	}

	private void getDetail() {
		// A new dialog is created for each request and shown before the request is sent.
		mDialog = Utils.createLoadingDialog(this, "加载中...");
		mDialog.show();
		String url = "https://travel-portal.example/index.php?ac=androidapi&at=get_lyj_liucheng&token="
				+ Utils.getMemberToken(this) + "&id=" + Utils.getFestivalId(this);
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ResponseInfoDto<FestivalIntroEntity> responseDto = GsonHelper.getInstance().getGson()
							.fromJson(response, new TypeToken<ResponseInfoDto<FestivalIntroEntity>>() {
							}.getType());
					// A nonzero errcode shows the server message and skips setData.
					if (responseDto.errcode != 0) {
						mDialog.dismiss();
						ToastUtils.show(FestivalProgressActivity.this, responseDto.errmsg + "");
					} else {
						setData(responseDto.data);
					}
				} catch (Exception e) {
					ToastUtils.show(FestivalProgressActivity.this, "抱歉，解析异常！");
				}
				mDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(FestivalProgressActivity.this, "获取旅游节详情失败！");
				mDialog.dismiss();
			}
		});
	}

	protected void setData(FestivalIntroEntity data) {
		webView.loadData(data.content, "text/html; charset=UTF-8", null);
		// data.pic is a path relative to the site root, which is prepended to it to form the image
		// address.
		ImageLoad.showImageWithUrl(this, "http://travel-portal.example/" + data.pic, R.drawable.empty_photo,
				R.drawable.bg_default, guideImg);
		TextView detailTtitle = (TextView) findViewById(R.id.detailTtitle);
		TextView timeAndSource = (TextView) findViewById(R.id.timeAndSource);
		// Concatenating with an empty string turns a null title into the text "null" instead of
		// throwing.
		detailTtitle.setText("" + data.title1);
		timeAndSource.setText("" + Utils.getFormatTime(Long.valueOf(data.addtime)));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
