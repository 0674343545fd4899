/*
 * Shows a paged list of meeting-room entries for the current festival, requested with the festival
 * id and member token from Utils and shown in a PullListView. getDates fetches one page. On
 * success it clears the list for page 1, appends the page, advances mPage and refreshes the
 * adapter. Pull-to-refresh restarts at page 1, and load-more asks for mPage until it passes
 * sumPage. The isLoadFinish flag, set only by onLoadFinish, keeps refresh, load-more and retry
 * from firing while a request is outstanding. location opens MapActivity with an entry's
 * coordinates, name and address.
 */
package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.FestivalMeetingRoomListAdapter;
import com.fentafen.ixichong.entity.MeetingRoomEntity;
import com.fentafen.ixichong.entity.MeetingRoomResponse;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.Utils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FestivalMeetingRoomActivity extends BaseActivity implements PullListView.IXListViewListener {

	private LoadingView loadingView;
	private PullListView mListView;
	private FestivalMeetingRoomListAdapter	mAdapter;
	/**
	 * Passed to the adapter at construction and afterwards changed only in place with clear and
	 * addAll, never reassigned, before notifyDataSetChanged redraws the rows.
	 */
	private List<MeetingRoomEntity> mDateList=new ArrayList<MeetingRoomEntity>();
	/**
	 * Next page to request: starts at 1, advances after each successful page, and is reset to 1 by
	 * onRefresh.
	 */
	private int mPage=1;
	/**
	 * Stays false until the first request completes and again while any request is in flight, so
	 * the gesture handlers ignore input meanwhile.
	 */
	private boolean isLoadFinish=false;
	/**
	 * Total page count from the last successful response; it is 0 before any page has loaded.
	 */
	private int sumPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_xc);
		initView();
		getDates(mPage);
	}

	private void initView() {
		((TextView)findViewById(R.id.title)).setText("会场信息");
		loadingView=(LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLoadFinish){
					isLoadFinish=false;
					// status 0: loading
					loadingView.setStatus(0);
					// Retries mPage, which a failed request leaves unchanged.
					getDates(mPage);
				}
			}
		});
		mListView = (PullListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mAdapter = new FestivalMeetingRoomListAdapter(mDateList, this);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
	}
	
	private void getDates(final int page) {
		String url="https://travel-portal.example/index.php?ac=androidapi&at=get_lyj_huichang&id="
				+Utils.getFestivalId(this)+"&token="+Utils.getMemberToken(this)
				+"&page="+page;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ResponseInfoDto<MeetingRoomResponse> responseDto=GsonHelper.getInstance().getGson().fromJson(response, new TypeToken<ResponseInfoDto<MeetingRoomResponse>>(){}.getType());
					// The early return skips the onLoadFinish call at the end of onResponse, so it
					// is made here instead.
					if(responseDto.errcode!=0){
						ToastUtils.show(FestivalMeetingRoomActivity.this, responseDto.errmsg+"");
						// status 2: load error
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
						onLoadFinish();
						return;
					}
					sumPage=responseDto.data.numpage;
					// A first-page load replaces the rows, so a refresh does not append
					// duplicates.
					if (page == 1) {
						mDateList.clear();
					}
					mPage++;
					mDateList.addAll(responseDto.data.list);
					// Tests the accumulated list, so an empty later page keeps the existing rows
					// visible.
					if(mDateList.size()==0){
						loadingView.setVisibility(View.VISIBLE);
						// status 1: no data
						loadingView.setStatus(1);
					}else{
						loadingView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtils.show(FestivalMeetingRoomActivity.this, "抱歉，服务器异常");
				}
				onLoadFinish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only an already visible loading view switches to its error state; when rows are
				// showing, a failed request just stops the pull indicators.
				if(loadingView.getVisibility()==View.VISIBLE){
					loadingView.setStatus(2);
				}
				onLoadFinish();
			}
		});
	}
	public void location(MeetingRoomEntity entity){
		Intent intent=new Intent(this, MapActivity.class);
		intent.putExtra("lat", entity.lat);
		intent.putExtra("lng", entity.lng);
		intent.putExtra("title", entity.name);
		intent.putExtra("add", entity.address);
		startActivity(intent);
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
	
	@Override
	public void onRefresh() {
		if(isLoadFinish){
			isLoadFinish=false;
			mPage=1;
			getDates(mPage);
		}
	}
	@Override
	public void onLoadMore() {
		if(isLoadFinish){
			// For example, with sumPage 3, mPage is 4 after pages 1 to 3 have loaded, so 4 > 3
			// shows the no-more toast without sending a request.
			if(mPage>sumPage){
				ToastUtils.show(this, "没有更多数据啦~");
				onLoadFinish();
				return;
			}
			isLoadFinish=false;
			getDates(mPage);
		}
	}

	/**
	 * Reached at the end of every request path; it marks the activity idle before stopping both
	 * pull indicators.
	 */
	private  void onLoadFinish() {
		isLoadFinish=true;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

}
