/*
 * Loads scenery items page by page into a WaterFallScrollView and opens ImagesGridActivity when an
 * item is tapped. Each getDates call creates a loading dialog, requests one page, appends the
 * results to mDateList and passes the whole list to setContent. The scroll view calls onLoadMore,
 * which starts a request only while isLoadFinish is true. Each response path sets isLoadFinish
 * back to true, except a successful page that arrives while the activity is finishing.
 * onLoadFinish, also part of the listener interface, repeats the dialog dismiss, page advance and
 * loading-view update done after a successful fetch.
 */
package com.fentafen.ixichong;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.ResponseDto;
import com.fentafen.ixichong.entity.SceneryEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.PBLog;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.WaterFallScrollView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 美景花城
 * 
 */
public class SceneryAlbumActivity extends BaseActivity implements
		WaterFallScrollView.OnLoadMoreListener{
	/**
	 * Holds every item loaded so far; the full list is given to the scroll view and serialized to
	 * JSON for the image grid.
	 */
	private List<SceneryEntity> mDateList = new ArrayList<SceneryEntity>();
	private WaterFallScrollView mWaterFall;
	private int mPage = 1; // 页码 不从0开始
	private LoadingView loadingView;
	// 加载数据对话框
	private Dialog mDialog;
	/**
	 * Starts false, so onLoadMore ignores scroll events until the first response is handled.
	 */
	private boolean isLoadFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen_album);
		initView();
		getDates(mPage);
	}

	private void initView() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		mWaterFall = (WaterFallScrollView) findViewById(R.id.waterFall);
		mWaterFall.setLoadMoreListener(this);
		mWaterFall
				.setItemClickListener(new WaterFallScrollView.OnItemClickListener() {

					@Override
					public void onItemClick(int pos, SceneryEntity item) {
						Intent imageGridIntent = new Intent(
								SceneryAlbumActivity.this,
								ImagesGridActivity.class);
						// The whole list goes as a JSON string along with the tapped position, so
						// the grid receives all loaded images and the index of the one tapped.
						imageGridIntent.putExtra("extra_image",
								GsonHelper.getInstance().getGson().toJson(mDateList));
						imageGridIntent.putExtra("position", pos);
						startActivity(imageGridIntent);
					}
				});
	}

	/**
	 * 美景花城
	 */
	private void getDates(final int page) {
		// A new dialog is created for each request and replaces the field; in getDates it is
		// dismissed only when a non-empty page arrives.
		mDialog = Utils.createLoadingDialog(this, "加载中...");
		String url = "http://api.travel.example/index.php?ac=touchapi&at=ajaxmjhc&page="
				+ page;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					ResponseDto<List<SceneryEntity>> responseDto = GsonHelper.getInstance().getGson()
							.fromJson(result, new TypeToken<ResponseDto<List<SceneryEntity>>>() {
							}.getType());

					if (responseDto != null && responseDto.errcode == 0) { // 數據成功
						// A null or empty list is treated as the end of the data; mPage is not
						// advanced, so the next onLoadMore asks for the same page again.
						if (responseDto.data.list == null || responseDto.data.list.size() == 0) {
							ToastUtils.show(SceneryAlbumActivity.this, "没有更多数据啦~");
							isLoadFinish = true;
						} else {
							// View updates and the page advance are skipped when the activity is
							// finishing.
							if (!isFinishing()) {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
								PBLog.e("SceneryAlbumActivity", "onLoadFinish");
								mDateList.addAll(responseDto.data.list);
								mWaterFall.setContent(mDateList);
								isLoadFinish = true;
								mPage++;
								if(mDateList.size()==0){
									loadingView.setStatus(1);
									loadingView.setVisibility(View.VISIBLE);
								}else{
									loadingView.setVisibility(View.GONE);
								}
							}
						}
					} else {
						// Reached for a null response or a non-zero errcode; with a null response
						// the errmsg read throws and the catch block below handles it.
						ToastUtils.show(SceneryAlbumActivity.this, responseDto.errmsg + "");
						isLoadFinish = true;
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// On a parse failure the error state shows only if nothing is displayed yet;
					// otherwise the loaded images stay on screen.
					isLoadFinish = true;
					if (mDateList.size() == 0) {
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
					} else {
						loadingView.setVisibility(View.GONE);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error clears the busy flag so a later scroll can retry the same page.
				isLoadFinish = true;
				if (mDateList.size() == 0) {
					loadingView.setStatus(2);
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}

			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		PBLog.e("SceneryAlbumActivity", "onLoadMore");
		// The flag is cleared before the request so further scroll callbacks are ignored until a
		// response sets it again.
		if (isLoadFinish) {
			isLoadFinish = false;
			getDates(mPage);
			ToastUtils.show(this, "加载中...");
		}
	}

	@Override
	public void onLoadFinish() {
		// Advances mPage on its own as well, so each call moves the next request one page further.
		if (!isFinishing()) {
			mDialog.dismiss();
			PBLog.e("SceneryAlbumActivity", "onLoadFinish");
			isLoadFinish = true;
			mPage++;
			if(mDateList.size()==0){
				loadingView.setStatus(1);
				loadingView.setVisibility(View.VISIBLE);
			}else{
				loadingView.setVisibility(View.GONE);
			}
		}
	}

}
