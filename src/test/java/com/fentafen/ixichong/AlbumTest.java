package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentafen.ixichong.widget.WaterFallScrollView;

import org.junit.Test;

public class AlbumTest extends AppCase {

    /** Pictures on the wall: its two columns. */
    private static int pictures(WaterFallScrollView wall) {
        ViewGroup columns = (ViewGroup) wall.getChildAt(0);
        return ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount();
    }

    private static void scrollDown(WaterFallScrollView wall) {
        wall.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5, View.MeasureSpec.EXACTLY));
        wall.layout(0, 0, 480, 5);
        wall.scrollTo(0, 0);
        wall.scrollTo(0, 100000);
    }

    @Test
    public void wallAddsAPageOnScrollingDownAndOpensTheSwipePager() {
        SceneryAlbumActivity album = open(SceneryAlbumActivity.class);
        WaterFallScrollView wall = (WaterFallScrollView) album.findViewById(R.id.waterFall);
        until(() -> pictures(wall) == 10);
        assertEquals(View.GONE, album.findViewById(R.id.loadingView).getVisibility());
        scrollDown(wall);
        until(() -> pictures(wall) == 12);
        scrollDown(wall);
        until(() -> "没有更多数据啦~".equals(toast()));
        assertEquals(12, pictures(wall));

        ((ViewGroup) ((ViewGroup) wall.getChildAt(0)).getChildAt(1)).getChildAt(5).performClick();
        ImagesGridActivity pager = follow(album, ImagesGridActivity.class);
        View screen = pager.getWindow().getDecorView();
        assertEquals("采摘园", text(screen, R.id.picName));
        assertEquals("有机农业博览园", text(screen, R.id.sceneryName));
        ViewPager swipe = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(11, swipe.getCurrentItem());
        swipe.setCurrentItem(10);
        assertEquals("花海", text(screen, R.id.picName));
        ImageView picture = (ImageView) swipe.findViewById(R.id.imageView);
        until(() -> picture.getDrawable() != null);
    }
}
