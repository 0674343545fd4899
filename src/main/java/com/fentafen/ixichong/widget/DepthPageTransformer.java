/*
 * Page transformer that leaves pages moving left to the pager's normal slide. The page coming in
 * from the right stays in place, fading in and growing from 75% to full size. Pages more than one
 * width away are made fully transparent.
 */
package com.fentafen.ixichong.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 纵深切换效果
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // 已移出左侧
            view.setAlpha(0);
        } else if (position <= 0) {
            // 向左滑出的页面，使用默认平移
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // 下面的页面：淡入并放大，抵消默认平移
            view.setAlpha(1 - position);
            // Cancels the pager's own horizontal offset, so the incoming page stays under the
            // outgoing one.
            view.setTranslationX(pageWidth * -position);
            // Scale rises linearly from MIN_SCALE; for example, at position 0.5 it is 0.75 + 0.25
            // * 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // 在右侧之外
            view.setAlpha(0);
        }
    }
}
