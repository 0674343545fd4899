/*
 * Shows the paged notice list for the current festival and reports to the server when a notice is
 * read. onCreate reads the token and festival id from the application, initView wires the retry
 * and list listeners, and getDates fetches a page, merges it into the shared mDateList and
 * advances mPage. readMsg(int) marks a row's look field as "1", redraws the list, then sends a
 * request whose reply and errors are only logged. isLoadFinish is set by onLoadFinish and keeps
 * refresh, load-more and retry from overlapping.
 */
package com.fentafen.ixichong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.NewMsgListAdapter;
import com.fentafen.ixichong.entity.MessageDataDto;
import com.fentafen.ixichong.entity.MessageEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.MyApplication;
import com.fentafen.ixichong.util.PBLog;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新通知
 */
public class NewMsgActivity extends BaseActivity implements
		PullListView.IXListViewListener {

	/**
	 * Shared by reference with the adapter and changed in place by both paging and readMsg.
	 */
	private List<MessageEntity> mDateList = new ArrayList<MessageEntity>();
	private int mPage = 1; // 页码 不从0开始
	private NewMsgListAdapter mAdapter;
	private PullListView mListView;
	private LoadingView loadingView;
	/**
	 * Taken from data.numpage of the last successful response; compared with mPage in onLoadMore.
	 */
	private int sumPage; // 总页数
	/**
	 * Read once in onCreate and added to every request URL in this screen.
	 */
	private String mToken, mFestivalId;

	/**
	 * Starts false, so gestures and retries are ignored until the first page request ends.
	 */
	private boolean isLoadFinish = false; // 数据是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_xc);
		MyApplication app = (MyApplication) getApplication();
		mToken = app.getmMemberDto().token;
		mFestivalId = app.getTourismFesId();
		initView();
		getDates(mPage);
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("最新通知");
		// 加载
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingView.setStatus(0);
				getDates(mPage);
			}
		});
		// 列表
		mListView = (PullListView) findViewById(R.id.listView);
		// 重新加载
		loadingView.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the page in mPage, which only moves forward after a successful response.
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
		mAdapter = new NewMsgListAdapter(mDateList, this);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 消息已读
	 *
	 * @param position
	 */
	public void readMsg(int position) {
		// The local row is updated first so the list redraws at once; position must be a valid
		// index into mDateList or get throws.
		mDateList.get(position).look = "1";
		mAdapter.notifyDataSetChanged();
		readMsg();
	}
	
	//设置消息已读
	private void readMsg(){
		String url = "https://api.travel.example/index.php?ac=androidapi&at=get_message_setlook&token="+mToken+"&id="+mFestivalId;
		
		// The reply is only logged, so a failed call leaves the row still marked as read on
		// screen.
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				PBLog.e("", response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PBLog.e("", error+"");
			}
		});
	}

	/**
	 * 获取消息（page为要获取第几页）
	 */
	private void getDates(final int page) {
		String url = "https://api.travel.example/index.php?ac=androidapi&at=get_message&token="+mToken+"&id="+mFestivalId+"&page="+page;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				ResponseInfoDto<MessageDataDto> responseDto = GsonHelper.getInstance().getGson()
						.fromJson(result, new TypeToken<ResponseInfoDto<MessageDataDto>>() {
						}.getType());

				// A non-zero errcode shows the server message, switches the loading view to its
				// error state and keeps mPage unchanged.
				if (responseDto.errcode != 0) {
					ToastUtils.show(NewMsgActivity.this, responseDto.errmsg + "");
					loadingView.setStatus(2);
					loadingView.setVisibility(View.VISIBLE);
					onLoadFinish();
				} else {
					sumPage = responseDto.data.numpage;
					// Page 1 means first load or pull-to-refresh, so earlier notices are cleared
					// before the fresh page is added.
					if (page == 1) {
						mDateList.clear();
					}
					mPage++;
					mDateList.addAll(responseDto.data.list);
					// Only when the merged list is empty does the empty state show; a later empty
					// page leaves the existing notices visible.
					if (mDateList.size() == 0) {
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setStatus(1);
					} else {
						loadingView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
					onLoadFinish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only touches the loading view if it is already visible, so a failed load-more
				// does not hide the list.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setStatus(2);
				}
				onLoadFinish();
			}
		});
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
			// Example: numpage 2 and both pages loaded gives mPage 3, so the toast shows and the
			// footer stops without a request.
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
		// Runs at the end of every fetch result path so the busy flag clears and both list
		// indicators stop.
		isLoadFinish = true;
		mListView.stopLoadMore();
		mListView.stopRefresh();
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
}
