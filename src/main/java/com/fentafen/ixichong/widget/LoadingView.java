/*
 * Opaque overlay that covers a list while it loads and shows a spinner and message for one of
 * three states. The state index picks both the text from STATUS_TEXT and whether the spinner
 * shows. A click listener set on the overlay lets the failed state act as a retry button.
 */
package com.fentafen.ixichong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表页的加载状态遮罩：0 加载中，1 暂无数据，2 加载失败
 */
public class LoadingView extends LinearLayout {

    /**
     * Indexed by status, so the order must match the 0, 1, 2 meanings.
     */
    private static final String[] STATUS_TEXT = {"加载中...", "暂无数据", "加载失败，点击重试"};

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 不透明背景，盖住下面的列表
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the overlay take taps itself, so they do not fall through to the
        // views underneath.
        setClickable(true);

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts in the loading state, so the overlay shows a spinner as soon as it is inflated.
        setStatus(0);
    }

    /**
     * @param status 0 加载中，1 暂无数据，2 加载失败
     */
    public void setStatus(int status) {
        mProgressBar.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        // status must be 0, 1 or 2; any other value falls outside STATUS_TEXT and throws.
        mTextView.setText(STATUS_TEXT[status]);
    }

    // 点击遮罩重试
    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
