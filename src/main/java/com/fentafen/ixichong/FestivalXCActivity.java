/*
 * Lists the articles of one fixed category, Constant.XichongType.FESTIVAL_XC_ID, page by page in a
 * PullListView, and opens DetailActivity with the tapped item's did. getDates appends a page and
 * advances mPage. Refresh restarts at page 1, and load-more stops once mPage exceeds sumPage. The
 * isLoadFinish flag, set only by onLoadFinish, blocks overlapping requests from refresh, load-more
 * and the loading view's retry click. The request carries no token. The page count is read from
 * the top level of the response. A parse failure sets the loading view according to whether the
 * list is empty.
 */
package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.NewsXCListAdapter;
import com.fentafen.ixichong.entity.ListDto;
import com.fentafen.ixichong.entity.ResponseDto;
import com.fentafen.ixichong.util.Constant;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.PBLog;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FestivalXCActivity extends BaseActivity implements PullListView.IXListViewListener {

	private LoadingView loadingView;
	private PullListView mListView;
	private NewsXCListAdapter mAdapter;
	/**
	 * Passed to NewsXCListAdapter at construction and afterwards changed only in place, never
	 * reassigned.
	 */
	private List<ListDto> mDateList = new ArrayList<ListDto>();
	/**
	 * Next page to request; it advances after each successful page and is reset to 1 by onRefresh.
	 */
	private int mPage = 1;
	/**
	 * Checked by every gesture handler, so at most one getDates request runs at a time.
	 */
	private boolean isLoadFinish = false;
	/**
	 * Taken from the top-level numpage field of the response rather than from data; it is 0 until
	 * a page loads.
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
		((TextView) findViewById(R.id.title)).setText("节会活动");
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLoadFinish) {
					isLoadFinish = false;
					// status 0: loading
					loadingView.setStatus(0);
					// Retries mPage, which a failed request does not advance.
					getDates(mPage);
				}
			}
		});
		mListView = (PullListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mAdapter = new NewsXCListAdapter(mDateList, this);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(listener);
	}

	private void getDates(final int page) {
		// Only the page number varies between requests; the category id is a constant.
		String url = "http://travel-portal.example/index.php?ac=androidapi&at=ajaxlist&tid=" + Constant.XichongType.FESTIVAL_XC_ID + "&page=" + page;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					ResponseDto<List<ListDto>> responseDto = GsonHelper.getInstance().getGson()
							.fromJson(response, new TypeToken<ResponseDto<List<ListDto>>>() {
							}.getType());
					// The early return bypasses the onLoadFinish call at the end, so it is called
					// here first.
					if (responseDto.errcode != 0) {
						ToastUtils.show(FestivalXCActivity.this, responseDto.errmsg + "");
						// status 2: load error
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
						onLoadFinish();
						return;
					}
					sumPage = responseDto.numpage;
					// Page 1 replaces the rows; mPage then points at the page after the one just
					// loaded.
					if (page == 1) {
						mDateList.clear();
					}
					mPage++;
					mDateList.addAll(responseDto.data.list);
					if (mDateList.size() == 0) {
						loadingView.setVisibility(View.VISIBLE);
						// status 1: no data
						loadingView.setStatus(1);
					} else {
						loadingView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// On a parse failure the error state appears only when nothing is listed;
					// otherwise the loading view is hidden and the rows stay.
					if (mDateList.size() == 0) {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setStatus(2);
					} else {
						loadingView.setVisibility(View.GONE);
					}
					ToastUtils.show(FestivalXCActivity.this, "抱歉，解析错误");
				}
				onLoadFinish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// When rows are visible the loading view is hidden, so a network error only stops
				// the indicators.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setStatus(2);
				}
				onLoadFinish();
			}
		});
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
		if (isLoadFinish) {
			isLoadFinish = false;
			mPage = 1;
			getDates(mPage);
		}
	}

	@Override
	public void onLoadMore() {
		if (isLoadFinish) {
			PBLog.d("NewsActivity", "```````````````");
			// Example: with numpage 2, mPage is 3 after pages 1 and 2, so the request is skipped
			// and the toast is shown.
			if (mPage > sumPage) {
				ToastUtils.show(this, "没有更多数据啦~");
				onLoadFinish();
				return;
			}
			isLoadFinish = false;
			getDates(mPage);
		}
	}

	private void onLoadFinish() {
		isLoadFinish = true;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(FestivalXCActivity.this, DetailActivity.class);
			// The row is looked up through the list view's own adapter rather than by indexing
			// mDateList, and its did travels under the key id.
			intent.putExtra("id", ((ListDto) parent.getItemAtPosition(position)).did);
			startActivity(intent);
		}
	};
}
