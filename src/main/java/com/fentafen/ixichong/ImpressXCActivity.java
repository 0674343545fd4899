/*
 * Shows a paged, pull-to-refresh list for the fixed type Constant.XichongType.IMPRESSION_XC_ID
 * under a fixed title, and opens DetailActivity with the tapped entry's did. Paging works through
 * mPage, sumPage and the isLoadFinish gate. That gate is reopened by onLoadFinish after every
 * request outcome and checked by refresh, load-more and the loading view's retry tap. Unlike a
 * per-type list, mDateList is created in initView, a server error code shows no toast, and a parse
 * failure also sets the loading view's visibility.
 */
package com.fentafen.ixichong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.adapter.ImpressionXCListAdapter;
import com.fentafen.ixichong.entity.ListDto;
import com.fentafen.ixichong.entity.ResponseDto;
import com.fentafen.ixichong.util.Constant;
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
 * Function: 印象西充
 */
public class ImpressXCActivity extends BaseActivity implements PullListView.IXListViewListener {

    private int mPage = 1;
    private int sumPage;
    private boolean isLoadFinish = false;
    private ImpressionXCListAdapter mAdapter;
    private PullListView mListView;
    private LoadingView loadingView;

    /**
     * Created in initView and handed to the adapter. The response callback clears and fills this
     * same instance, which is how the adapter sees new rows.
     */
    private List<ListDto> mDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impress_xc);

        // initView must run first because it creates mDateList and mAdapter, which the response
        // callback uses.
        initView();

        getDates(mPage);
    }

    private void getDates(final int page) {

        String url = "http://app-server.example/index.php?ac=androidapi&at=ajaxlist&tid=" + Constant.XichongType.IMPRESSION_XC_ID + "&page=" + page;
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
                        // Page 1, whether from the first load or a refresh, replaces the list; any
                        // other page appends.
                        if (page == 1) {
                            mDateList.clear();
                        }
                        // For example, after page 2 succeeds mPage becomes 3, the page the next
                        // load-more asks for.
                        mPage++;
                        mDateList.addAll(responseDto.data.list);
                        // Status 1 appears only when the merged list is empty.
                        if (mDateList.size() == 0) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setStatus(1);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An error code shows status 2 without a toast. Because of the early
                        // return, onLoadFinish is called here rather than at the end. mPage is
                        // left unchanged.
                        loadingView.setStatus(2);
                        loadingView.setVisibility(View.VISIBLE);
                        onLoadFinish();
                        return;
                    }
                } catch (Exception e) {
                    // On a parse failure with no rows, status 2 is shown. With rows present, the
                    // loading view is hidden so the existing rows stay visible.
                    if (mDateList.size() == 0) {
                        loadingView.setStatus(2);
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    ToastUtils.show(ImpressXCActivity.this, "抱歉，解析错误");
                }
                onLoadFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure changes the status only while the loading view is visible.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setStatus(2);
                }
                onLoadFinish();
            }
        });
    }

    private void initView() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("印象西充");

        mListView = (PullListView) findViewById(R.id.listView);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        loadingView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets only one retry request start, and that retry asks
                // for the same mPage that failed.
                if (isLoadFinish) {
                    isLoadFinish = false;
                    loadingView.setStatus(0);
                    getDates(mPage);
                }
            }
        });

        // The list must exist before the adapter is constructed around it.
        mDateList = new ArrayList<ListDto>();
        mAdapter = new ImpressionXCListAdapter(mDateList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(listener);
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
            mPage = 1;
            getDates(mPage);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoadFinish) {
            // For example, with sumPage 2 and pages 1 and 2 loaded, mPage is 3, so no request is
            // sent and only the spinner is stopped.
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
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ImpressXCActivity.this, DetailActivity.class);
            intent.putExtra("id", ((ListDto) parent.getItemAtPosition(position)).did);
            startActivity(intent);
        }
    };
}
