/*
 * Shows a paged, pull-to-refresh list of entries fetched from the server for the type id given in
 * the launching intent, and opens DetailActivity for a tapped entry. onCreate reads the id, builds
 * the views and requests page 1. Later pages come through getDates from three places: the list's
 * refresh and load-more callbacks, and a tap on the loading view. mPage holds the next page to
 * fetch and sumPage the page count last reported by the server. isLoadFinish gates those three
 * entry points, and onLoadFinish reopens the gate after each outcome: success, error code, parse
 * failure or network error.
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
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.widget.LoadingView;
import com.fentafen.ixichong.widget.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of entries for the type passed in via {@link #INTENT_TID}.
 */
public class FunnyXCTypeActivity extends BaseActivity implements PullListView.IXListViewListener {

    public static final String INTENT_TID = "tid";
    public static final String INTENT_TITLE = "title";
    private LoadingView loadingView;
    private List<ListDto> mDateList = new ArrayList<ListDto>();
    private NewsXCListAdapter mAdapter;

    /**
     * Next page to request. It starts at 1 and is incremented only after a successful response, so
     * it stays one past the last page loaded.
     */
    private int mPage = 1;
    private String mTid;
    /**
     * Total page count from the most recent successful response; onLoadMore compares mPage against
     * it.
     */
    private int sumPage;
    /**
     * Stays false until the first request finishes and again while any later request is in flight,
     * so refresh, load-more and retry taps are ignored until onLoadFinish sets it.
     */
    private boolean isLoadFinish = false;
    private PullListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_xc);

        mTid = getIntent().getStringExtra(INTENT_TID);

        initView();
        getDates(mPage);
    }

    private void initView() {

        String titleStr = getIntent().getStringExtra(INTENT_TITLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleStr + "");
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before requesting makes repeated taps start only one request.
                // mPage is reused, so a retry after a failed page asks for that same page again.
                if (isLoadFinish) {
                    isLoadFinish = false;
                    loadingView.setStatus(0);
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
        String url = "http://app-server.example/index.php?ac=androidapi&at=ajaxlist&tid=" + mTid + "&page=" + page;

        HttpUtils.get(this, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = GsonHelper.getInstance().getGson();
                    Type type = new TypeToken<ResponseDto<List<ListDto>>>() {
                    }.getType();
                    ResponseDto<List<ListDto>> responseDto
                            = gson.fromJson(response, type);

                    if (responseDto.errcode == 0) {
                        sumPage = responseDto.numpage;
                        // Page 1 replaces the list, which covers the first load and a refresh; any
                        // other page appends.
                        if (page == 1) {
                            mDateList.clear();
                        }
                        // For example, once page 1 succeeds mPage becomes 2, and the next
                        // load-more requests page 2.
                        mPage++;
                        mDateList.addAll(responseDto.data.list);
                        // Emptiness is checked after merging, so status 1 appears only when the
                        // whole list is empty, not when just one page is.
                        if (mDateList.size() == 0) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setStatus(1);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a server error code the message is toasted and the loading view shows
                        // status 2. The early return skips the shared onLoadFinish at the end, so
                        // it is called here instead. mPage is not advanced.
                        ToastUtils.show(FunnyXCTypeActivity.this, responseDto.errmsg + "");
                        loadingView.setStatus(2);
                        loadingView.setVisibility(View.VISIBLE);
                        onLoadFinish();
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure switches to status 2 only when nothing has been shown yet;
                    // rows already in the list stay.
                    if (mDateList.size() == 0) {
                        loadingView.setStatus(2);
                    }
                    ToastUtils.show(FunnyXCTypeActivity.this, "抱歉，解析错误");
                }
                onLoadFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure changes the status only while the loading view is visible,
                // which is the case before any row has been shown.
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
        }
    }

    @Override
    public void onRefresh() {
        if (isLoadFinish) {
            isLoadFinish = false;
            // Resetting to page 1 makes the response handler clear the list before refilling it.
            mPage = 1;
            getDates(mPage);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoadFinish) {
            // For example, with sumPage 3, after page 3 loads mPage is 4, so the toast is shown
            // and the spinner stopped without a request.
            if (mPage > sumPage) {
                ToastUtils.show(this, "没有更多数据啦~");
                onLoadFinish();
            } else {
                isLoadFinish = false;
                getDates(mPage);
            }
        }
    }

    private void onLoadFinish() {
        isLoadFinish = true;
        // Both indicators are stopped whichever gesture started the load.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FunnyXCTypeActivity.this, DetailActivity.class);
            // The tapped entry is looked up through the adapter view rather than mDateList, and
            // its did is passed as the "id" extra.
            intent.putExtra("id", ((ListDto) parent.getItemAtPosition(position)).did);
            startActivity(intent);
        }
    };
}
