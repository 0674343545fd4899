/*
 * Loads pages of partner entries for the current festival into a list. Each request uses the
 * member token and festival id held by MyApplication. getDates builds the request, and its success
 * callback clears the list on page 1, appends the page and hands the list to the adapter through
 * setDataChange. loadingView shows empty, failed and server-error results, and a tap on it repeats
 * the request for mPage while isLoadFinish is true.
 */
package com.fentafen.ixichong;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.FestivalCompanyListAdapter;
import com.fentafen.ixichong.entity.FestivalCompanyEntity;
import com.fentafen.ixichong.entity.ResponseDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.MyApplication;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//合作单位
public class FestivalCompanyActivity extends BaseActivity {
	
	private LoadingView loadingView;
	//ListView属性
	private List<FestivalCompanyEntity> mDateList = new ArrayList<FestivalCompanyEntity>();
	private ListView mGridView;
	private FestivalCompanyListAdapter mAdapter;
	private int sumPage;
	private int mPage = 1;
	/**
	 * Starts true and is set true again at the start of both callbacks; only the loadingView retry
	 * clears it.
	 */
	private boolean isLoadFinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_company);
		
		initView();
		getDates(mPage);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("合作单位");
		
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isLoadFinish) {
					isLoadFinish = false;
					loadingView.setStatus(0);
					getDates(mPage);
				}
			}
		});
		
		mGridView = (ListView)findViewById(R.id.gridView);
		mAdapter = new FestivalCompanyListAdapter(mDateList, this);
		mGridView.setAdapter(mAdapter);
	}
	
	private void getDates(final int page) {

		MyApplication app = (MyApplication)getApplication();
		// Requires a member to be stored on MyApplication, because its token goes into the URL.
		String url = "https://news-portal.example/index.php?ac=androidapi&at=get_lyj_hezuo_list&token="+app.getmMemberDto().token
				+"&id="+app.getTourismFesId()+"&page="+page;
		HttpUtils.get(this, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						isLoadFinish = true;
						try {
							ResponseDto<List<FestivalCompanyEntity>> responseDto = GsonHelper.getInstance().getGson()
									.fromJson(response, new TypeToken<ResponseDto<List<FestivalCompanyEntity>>>() {}.getType());
							// Gson returns null for an empty body, so that case is reported as a
							// network problem rather than a server error.
							if (responseDto == null) {
								ToastUtils.show(FestivalCompanyActivity.this, "网络异常！");
								loadingView.setStatus(2);
								loadingView.setVisibility(View.VISIBLE);
								return;
							}
							if (responseDto != null && responseDto.errcode == 0) {
								if (page == 1) {
									mDateList.clear();
								}
								// only a full page of 10 suggests there may be another page
								if (responseDto.data.list.size() == 10) {
									// Example: a page of 10 moves mPage from 1 to 2, so the next
									// retry fetches page 2; a page of 7 leaves mPage at 1.
									mPage++;
								}
							
								mDateList.addAll(responseDto.data.list);
								if (mDateList.size() == 0) {
									loadingView.setVisibility(View.VISIBLE);
									loadingView.setStatus(1);
								} else {
									loadingView.setVisibility(View.GONE);
								}
								// Passes mDateList itself, the list accumulated across pages.
								mAdapter.setDataChange(mDateList);;
							} else {
								ToastUtils.show(FestivalCompanyActivity.this, "" + responseDto.errmsg);
								loadingView.setStatus(2);
								loadingView.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							// A parse failure only shows a toast; loadingView keeps whatever state
							// it had.
							ToastUtils.show(FestivalCompanyActivity.this, "抱歉，服务器异常");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isLoadFinish = true;
						// Only a visible placeholder switches to status 2 on a network error.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setStatus(2);
						}
					}
				});
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
