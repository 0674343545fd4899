/*
 * Lays a two-column image wall inside a scroll view and asks a listener for more data when the
 * view is scrolled to its bottom. The constructor builds one horizontal container holding two
 * equal-width vertical columns. setContent is given the whole list collected so far and appends
 * only the items past mCount, alternating columns by index. Each thumbnail is loaded from a fixed
 * host joined with the item's small picture path. onScrollChanged calls onLoadMore on every scroll
 * event that ends at the bottom, so it can fire several times before new items arrive.
 */
package com.fentafen.ixichong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentafen.ixichong.entity.SceneryEntity;
import com.fentafen.ixichong.util.http.ImageLoad;

import java.util.List;

/**
 * 瀑布流图片墙，滑到底部时加载更多
 */
public class WaterFallScrollView extends ScrollView {

    private static final String IMAGE_HOST = "http://travel-site.example/";
    private static final int COLUMN_COUNT = 2;

    /**
     * Filled once in the constructor; setContent picks a column as index % COLUMN_COUNT.
     */
    private LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
    // 已经显示的图片数
    private int mCount = 0;
    private int mMargin;

    private OnLoadMoreListener mLoadMoreListener;
    private OnItemClickListener mItemClickListener;

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onLoadFinish();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SceneryEntity item);
    }

    public WaterFallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, truncated to whole pixels: density 1.5 gives 6, density
        // 2 gives 8.
        mMargin = (int) (4 * context.getResources().getDisplayMetrics().density);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < COLUMN_COUNT; i++) {
            mColumns[i] = new LinearLayout(context);
            mColumns[i].setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 splits the container's width evenly, so each column gets
            // half.
            container.addView(mColumns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 传入全部数据，只添加还没显示的图片
     */
    public void setContent(List<SceneryEntity> list) {
        if (list == null) {
            return;
        }
        // Starting at mCount skips views already added: if 10 items were shown and the list now
        // holds 12, only indexes 10 and 11 are created. A list no longer than mCount adds nothing.
        for (int i = mCount; i < list.size(); i++) {
            // Captured as final so the click listener reports this item's index rather than the
            // loop's final value.
            final int position = i;
            final SceneryEntity item = list.get(i);
            ImageView imageView = new ImageView(getContext());
            // 按图片比例决定高度
            imageView.setAdjustViewBounds(true);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, item);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(mMargin, mMargin, mMargin, mMargin);
            // 轮流放入各列
            mColumns[i % COLUMN_COUNT].addView(imageView, lp);
            ImageLoad.showImageWithUrl(getContext(), IMAGE_HOST + item.smallpicfile, imageView);
        }
        // Records the list's size, even if it is smaller than before, as the starting index for
        // the next call.
        mCount = list.size();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // The bottom is reached once the scroll offset plus the visible height covers the content
        // height: with a 5 px view over 800 px of content, an offset of 795 triggers it.
        if (child != null && t + getHeight() >= child.getHeight() && mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }
}
