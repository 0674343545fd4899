/*
 * Shows a paged news list from the ajaxlist endpoint for the type id
 * Constant.XichongType.NEWS_XC_ID, with no member token. getDates parses each response inside a
 * try block, so malformed JSON or missing fields end in a parse-error toast rather than a crash,
 * and onLoadFinish runs after every response. Tapping a row opens DetailActivity with that row's
 * did as the "id" extra. Paging uses mPage, sumPage and the isLoadFinish gate together: refresh
 * resets to page 1, load-more asks for mPage until it passes sumPage.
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
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯 <br>
 * tid 65 指定新闻资讯
 */
public class NewsActivity extends BaseActivity implements PullListView.IXListViewListener {

	private List<ListDto> mDateList = new ArrayList<ListDto>();
	/**
	 * Next page to request; advanced after each successful page, so it is 2 once the first page is
	 * in.
	 */
	private int mPage = 1; // 页码 不从0开始
	private NewsXCListAdapter mAdapter;
	private PullListView mListView;
	private LoadingView loadingView;
	private int sumPage; // 总页数
	/**
	 * Starts false, so refresh, load-more and retry do nothing until the first request returns.
	 */
	private boolean isLoadFinish = false; // 数据是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_xc);
		initView();
		getDates(mPage);
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("新闻资讯");
		// 加载
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// 重新加载
		loadingView.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry only when idle; it asks again for mPage, which did not advance on the
				// failed attempt.
				if (isLoadFinish) {
					isLoadFinish = false; // 加载中。。。
					loadingView.setStatus(0);
					getDates(mPage);
				}
			}
		});
		mListView = (PullListView) findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// 开启上拉加载更多
		mListView.setPullLoadEnable(true);
		// 适配器
		mAdapter = new NewsXCListAdapter(mDateList, this);
		mListView.setAdapter(mAdapter);

		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(NewsActivity.this, DetailActivity.class);
			// The row is read from the list's own adapter and cast to ListDto; its did is passed
			// on under the key "id".
			intent.putExtra("id", ((ListDto) parent.getItemAtPosition(position)).did);
			startActivity(intent);
		}
	};

	private void getDates(final int page) {
		String url = "http://api.travel.example/index.php?ac=androidapi&at=ajaxlist&tid=" + Constant.XichongType.NEWS_XC_ID + "&page=" + page;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					ResponseDto<List<ListDto>> responseDto = GsonHelper.getInstance().getGson()
							.fromJson(result, new TypeToken<ResponseDto<List<ListDto>>>() {
							}.getType());

					// On a non-zero errcode the error state shows and the method returns early
					// after calling onLoadFinish itself, skipping the later call.
					if (responseDto.errcode != 0) {
						ToastUtils.show(NewsActivity.this, responseDto.errmsg + "");
						loadingView.setStatus(2);
						loadingView.setVisibility(View.VISIBLE);
						onLoadFinish();
						return;
					}
					// Here numpage is read from the top level of the response, while the list
					// itself comes from data.list.
					sumPage = responseDto.numpage;
					// Page 1 means first load or refresh, so old items are cleared before new ones
					// are added.
					if (page == 1) {
						mDateList.clear();
					}
					mPage++;
					mDateList.addAll(responseDto.data.list);
					if (mDateList.size() == 0) {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setStatus(1);
					} else {
						loadingView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// On a parse failure the error state shows only if nothing is listed yet;
					// otherwise the current items stay visible.
					if (mDateList.size() == 0) {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setStatus(2);
					} else {
						loadingView.setVisibility(View.GONE);
					}
					ToastUtils.show(NewsActivity.this, "抱歉，解析错误");
				}
				// Reached after success and after a parse failure, so the busy flag is cleared in
				// both cases.
				onLoadFinish();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only updates the loading view if it is already showing, leaving
				// a loaded list untouched.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setStatus(2);
				}
				onLoadFinish();
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/* 下拉刷新更新数据 */
	@Override
	public void onRefresh() {
		if (isLoadFinish) {
			isLoadFinish = false;
			mPage = 1;
			getDates(mPage);
		}
	}

	/* 点加载更多加载数据 */
	@Override
	public void onLoadMore() {
		if (isLoadFinish) {
			// Example: numpage 4 with four pages loaded leaves mPage at 5, so only the toast shows
			// and the footer stops.
			if (mPage > sumPage) {
				ToastUtils.show(this, "没有更多数据啦~");
				onLoadFinish();
			} else {
				isLoadFinish = false;
				getDates(mPage);
			}
		}
	}

	// 加载完成，清理样式
	private void onLoadFinish() {
		// Clears the busy flag and stops both the refresh header and the load-more footer.
		isLoadFinish = true;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
}
