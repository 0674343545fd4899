/*
 * Shows a list of tourism hotline entries loaded once from the backend, with a LoadingView for the
 * error and empty states. initView sets up the list with pulling disabled and attaches an adapter
 * built on mDateList; getDates then fills mDateList and notifies the adapter. Errors set
 * LoadingView to status 2, and clicking it sets status 0 and calls getDates again.
 */
package com.fentafen.ixichong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.TourismTelListAdapter;
import com.fentafen.ixichong.entity.ResponseDto;
import com.fentafen.ixichong.entity.TourismTeliphoneEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TourismTotlineActivity extends BaseActivity {
	/**
	 * Filled by getDates and given to the adapter in initView; entries are appended, never
	 * replaced.
	 */
	private List<TourismTeliphoneEntity> mDateList=new ArrayList<TourismTeliphoneEntity>();
	private TourismTelListAdapter mAdapter;
	private PullListView mListView;
	private LoadingView loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_xc);
		initView();
		getDates();
	}
	private void initView(){
		((TextView)findViewById(R.id.title)).setText("旅游热线");
		
		loadingView=(LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 0 is set before retrying; getDates later sets 1 for an empty list or 2
				// for an error.
				loadingView.setStatus(0);
				getDates();
			}
		});
		mListView = (PullListView) findViewById(R.id.listView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mAdapter = new TourismTelListAdapter(mDateList, TourismTotlineActivity.this);
		mListView.setAdapter(mAdapter);
		
	}
	
	private void getDates(){
		String url = "http://app-backend.example/index.php?ac=androidapi&at=get_lyj_tel";
		HttpUtils.get(TourismTotlineActivity.this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response)  {
				try {
					ResponseDto<List<TourismTeliphoneEntity>> responseDto = GsonHelper.getInstance().getGson()
		 					.fromJson(response, new TypeToken<ResponseDto<List<TourismTeliphoneEntity>>>(){}.getType());
		 			if(responseDto.errcode!=0){
		 				ToastUtils.show(TourismTotlineActivity.this, ""+responseDto.errmsg);
		 				loadingView.setStatus(2);
		 				loadingView.setVisibility(View.VISIBLE);
		 			}else{
		 				// A null data or list throws here and lands in the catch below, which
		 				// shows status 2.
		 				mDateList.addAll(responseDto.data.list);
		 				if(mDateList.size()==0){
		 					loadingView.setVisibility(View.VISIBLE);
			 				loadingView.setStatus(1);
			 			}else{
			 				loadingView.setVisibility(View.GONE);
			 			}
		 				mAdapter.notifyDataSetChanged();
		 			}
				
				} catch (Exception e) {
					loadingView.setVisibility(View.VISIBLE);
					loadingView.setStatus(2);
					e.printStackTrace();
				}
			}} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error changes the status only while LoadingView is visible; if it is
				// hidden, the failure shows nothing.
				if(loadingView.getVisibility()==View.VISIBLE){
					loadingView.setStatus(2);
				}
			}
		});
	}
	/**
	 * Only the iv_back id is handled, closing the screen; any other view id does nothing.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
}
