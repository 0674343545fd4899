/*
 * WebView that shows a thin horizontal progress bar across its top and opens followed links inside
 * itself. The chrome client drives the bar from the page's load progress and hides it once loading
 * reaches 100.
 */
package com.fentafen.ixichong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 带顶部加载进度条的 WebView，链接在本控件内打开
 */
public class LoadingWebView extends WebView {

    private ProgressBar mProgressBar;

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // 3dp converted to pixels; at density 2 this is 6 pixels.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // The four-argument params place the bar at x 0, y 0 inside the WebView, spanning its full
        // width.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links in this view
                // instead of passing them on.
                view.loadUrl(url);
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again when a later load reports less.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
