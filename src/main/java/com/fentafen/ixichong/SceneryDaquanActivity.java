/*
 * Shows a paged list of scenery items fetched over HTTP with Volley and parsed with Gson, and
 * opens a detail screen when a row is tapped. getDates requests one page. Its callbacks append the
 * rows to mDateList, which the adapter displays, advance mPage and end with onLoadFinish. The
 * isLoadFinish flag gates pull-to-refresh, load-more and the loading view's retry click, so none
 * of them starts a second request while one is pending. Refresh restarts at page 1, which makes
 * the success handler clear the list before adding.
 */
package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.SceneryListAdapter;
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
 * 景区大全
 */
public class SceneryDaquanActivity extends BaseActivity implements PullListView.IXListViewListener {

    private PullListView mListView;
    private LoadingView loadingView;
    
    private SceneryListAdapter mAdapter;
    /**
     * Passed to mAdapter at construction and afterwards only cleared and appended in place, never
     * replaced, so notifyDataSetChanged is enough to redraw.
     */
    private List<ListDto> mDateList;
    
    /**
     * Total page count from the last successful response; it stays 0 until the first page arrives,
     * and onLoadMore compares mPage against it.
     */
    private int sumPage;
    /**
     * Next page to request; it advances only after a successful parse, so a failed request leaves
     * it pointing at the same page.
     */
    private int mPage = 1;
    /**
     * False while a request is outstanding; it starts false, so refresh, load-more and retry are
     * ignored until the first getDates call from onCreate finishes.
     */
    private boolean isLoadFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_daquan);
        initView();
        getDates(mPage);
    }

    private void getDates(final int page) {
        String url = "http://scenic.example/index.php?ac=androidapi&at=ajaxlist&tid=" + Constant.XichongType.SCENERY_XC_ID + "&page=" + page;
        HttpUtils.get(this, url, new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                try {
                    ResponseDto<List<ListDto>> responseDto = GsonHelper.getInstance().getGson().fromJson(response, new TypeToken<ResponseDto<List<ListDto>>>(){}.getType());
                    // A non-zero errcode shows the loading view with status 2 and returns early;
                    // the finally block still runs onLoadFinish, so loading is re-enabled.
                    if (responseDto.errcode != 0) {
                        loadingView.setStatus(2);
                        loadingView.setVisibility(View.VISIBLE);
                        return;
                    }
                    sumPage = responseDto.numpage;
                    // Page 1 means a first load or a refresh, so old rows are dropped before the
                    // new page is added; later pages accumulate.
                    if (page == 1) {
                        mDateList.clear();
                    }
                    // Moves on only once the page is accepted; e.g. after page 3 loads, mPage is
                    // 4, and onLoadMore stops requesting once mPage exceeds sumPage.
                    mPage++;
                    mDateList.addAll(responseDto.data.list);
                    // If the whole list is still empty, the loading view is shown with status 1
                    // instead of an empty list.
                    if (mDateList.size() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setStatus(1);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure keeps any rows already shown and brings the loading view
                    // forward only when nothing has been listed yet.
                    if (mDateList.size() == 0) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setStatus(2);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    ToastUtils.show(SceneryDaquanActivity.this, "抱歉，解析错误");
                } finally {
                    onLoadFinish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors change the loading view's status only while it is visible; rows
                // already listed stay untouched.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setStatus(2);
                }
                onLoadFinish();
            }
        });
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("景区大全");
        mListView = (PullListView) findViewById(R.id.listView);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Retry is accepted only when no request is pending, and it asks for mPage again,
                // which still names the page that did not load.
                if (isLoadFinish) {
                    isLoadFinish = false;
                    loadingView.setStatus(0);
                    getDates(mPage);
                }
            }
        });
        
        mDateList = new ArrayList<ListDto>();
        mAdapter = new SceneryListAdapter(mDateList ,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(listener);
    }
    
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SceneryDaquanActivity.this, SceneryDetailActivity.class);
            // Passes the item's did and title, which SceneryDetailActivity reads in onCreate to
            // fetch the detail and set its title.
            ListDto item = (ListDto) parent.getItemAtPosition(position);
            intent.putExtra(SceneryDetailActivity.INTENT_ID, item.did);
            intent.putExtra(SceneryDetailActivity.INTENT_TITLE, item.title);
            startActivity(intent);
        }
    };
    
    /**
     * Only iv_back is acted on; every other id is ignored.
     */
    public void onClick(View v){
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
        // Refresh resets to page 1 only when no request is pending.
        if (isLoadFinish) {
            isLoadFinish = false;
            mPage = 1;
            getDates(mPage);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoadFinish) {
            // Once every page is loaded, a toast is shown and onLoadFinish stops the load-more
            // indicator without sending a request.
            if (mPage > sumPage) {
                ToastUtils.show(SceneryDaquanActivity.this, "没有更多数据啦~");
                onLoadFinish();
            } else {
                isLoadFinish = false;
                getDates(mPage);
            }
        }
    }
    
    /**
     * Runs on every request outcome; it re-enables loading and stops both the refresh and
     * load-more indicators, whichever was active.
     */
    private void onLoadFinish() {
        isLoadFinish = true;
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
}
