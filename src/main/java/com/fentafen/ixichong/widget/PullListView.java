/*
 * ListView with a pull-down header for refreshing and a footer for loading more. Touch moves
 * stretch the header while the list is at its top. On release, the height decides whether
 * refreshing starts or the header collapses. The footer starts a load on a tap, or when a user
 * scroll reaches the last row. The host receives onRefresh and onLoadMore through
 * IXListViewListener and must call stopRefresh or stopLoadMore when done, since the busy flags
 * block further triggers until then.
 */
package com.fentafen.ixichong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、底部加载更多的 ListView
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this; for example, a 90 pixel drag grows the header by 50
     * pixels.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;

    // 下拉头，高度随手指变化
    private TextView mHeaderView;
    /**
     * Height in pixels the header must exceed on release to start a refresh, also the height held
     * while refreshing.
     */
    private int mHeaderHeight;
    /**
     * -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullRefresh = true;

    // 底部加载更多
    private TextView mFooterView;
    private boolean mPullLoading = false;
    /**
     * Off by default; the footer stays hidden and load more never fires until
     * setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad = false;

    /**
     * Updated by onScrollStateChanged so onScroll can ignore scroll callbacks that come while
     * idle.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(Color.GRAY);
        mHeaderView.setText("下拉刷新");
        // A height of 0 keeps the header present but invisible until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with no data, so it is not treated as a list item.
        addHeaderView(mHeaderView, null, false);

        // 外层容器保证底部隐藏时不占高度
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.GRAY);
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        addFooterView(footer, null, false);

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        // Calling super sets this class as the scroll listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off also collapses any header left open.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer's visibility follows the enable flag, so disabling load more also hides the
        // footer.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            mPullLoading = false;
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Height changes are applied by resetting the layout params, which triggers a relayout.
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Skips a second trigger while a load is in progress, until stopLoadMore clears the flag.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("加载中...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setText("正在刷新...");
        // Holds the header open at its threshold height while the host refreshes.
        setHeaderHeight(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a baseline when a gesture's first event seen here is not a DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the movement since the last event, positive when the finger moves
                // down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderView.getLayoutParams().height;
                // Pulling applies only at the list top when not already refreshing. Either the
                // header is already open or the finger moves down, so an open header also shrinks
                // on upward moves.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    // 拉出下拉头，不滚动列表
                    int height = Math.round(visible + deltaY / PULL_RATIO);
                    setHeaderHeight(height);
                    mHeaderView.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned at its first row while the header changes height.
                    setSelection(0);
                    // Consuming the move stops the list from scrolling under the header.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    // Releasing beyond the threshold starts a refresh; a shorter pull collapses
                    // the header.
                    if (mHeaderView.getLayoutParams().height > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Other events, and moves not taken by the header, reach the normal ListView handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last scroll state is kept for onScroll to check.
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滑到最后一项时加载更多
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Fires only while the user is scrolling, and only when the list has more rows than
            // the header and footer. startLoadMore drops repeat calls while loading.
            startLoadMore();
        }
    }
}
