/*
 * Drives the album screen's image wall, the page transformer and the zoomable picture under
 * Robolectric. pictures counts the images by summing the children of the wall's two columns.
 * scrollDown lays the wall out only 5 px tall, so any content overflows, then scrolls to the top
 * and then far down so the wall sees the bottom. The wall tests follow a first page of 10, a
 * second of 2 and an empty third, then open the swipe pager on a clicked picture. The pinch test
 * fits a 100 px bitmap into a 400 px view and spreads two fingers apart.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentafen.ixichong.widget.DepthPageTransformer;
import com.fentafen.ixichong.widget.WaterFallScrollView;
import com.fentafen.ixichong.widget.ZoomableImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlbumTest extends AppCase {

    /** Pictures on the wall: its two columns. */
    private static int pictures(WaterFallScrollView wall) {
        // Child 0 is the horizontal container the wall's constructor adds; its two children are
        // the columns.
        ViewGroup columns = (ViewGroup) wall.getChildAt(0);
        return ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount();
    }

    private static void scrollDown(WaterFallScrollView wall) {
        wall.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5, View.MeasureSpec.EXACTLY));
        wall.layout(0, 0, 480, 5);
        // Scrolling to the top first makes sure the next scrollTo changes the position, because
        // View only calls onScrollChanged when the offset moves.
        wall.scrollTo(0, 0);
        // ScrollView clamps this to the greatest offset, which puts the viewport at the bottom.
        wall.scrollTo(0, 100000);
    }

    @Test
    public void wallAddsAPageOnScrollingDownAndOpensTheSwipePager() {
        SceneryAlbumActivity album = open(SceneryAlbumActivity.class);
        WaterFallScrollView wall = (WaterFallScrollView) album.findViewById(R.id.waterFall);
        until(() -> pictures(wall) == 10);
        assertEquals(View.GONE, album.findViewById(R.id.loadingView).getVisibility());
        scrollDown(wall);
        // The second page adds two pictures.
        until(() -> pictures(wall) == 12);
        scrollDown(wall);
        // The third load-more finds no data, and the wall keeps its 12 pictures.
        until(() -> "没有更多数据啦~".equals(toast()));
        assertEquals(12, pictures(wall));

        ((ViewGroup) ((ViewGroup) wall.getChildAt(0)).getChildAt(1)).getChildAt(5).performClick();
        ImagesGridActivity pager = follow(album, ImagesGridActivity.class);
        View screen = pager.getWindow().getDecorView();
        assertEquals("采摘园", text(screen, R.id.picName));
        assertEquals("有机农业博览园", text(screen, R.id.sceneryName));
        ViewPager swipe = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(11, swipe.getCurrentItem());
        // Item 10 is the last picture in the left column; the caption should follow the page.
        swipe.setCurrentItem(10);
        assertEquals("花海", text(screen, R.id.picName));
        ImageView picture = (ImageView) swipe.findViewById(R.id.imageView);
        // The picture is fetched over the network, so the test waits for the drawable instead of
        // asserting at once.
        until(() -> picture.getDrawable() != null);
    }

    @Test
    public void aServerErrorLeavesLoadMoreWorking() throws Exception {
        WaterFallScrollView wall = (WaterFallScrollView) open(SceneryAlbumActivity.class).findViewById(R.id.waterFall);
        until(() -> pictures(wall) == 10);
        // The error answer is in force only for this one load-more; the scroll after it must still
        // load the second page.
        answering(SERVER_ERROR, () -> {
            scrollDown(wall);
            until(() -> "服务器忙".equals(toast()));
        });
        scrollDown(wall);
        until(() -> pictures(wall) == 12);
    }

    @Test
    public void thePageBeneathFadesAndGrowsIn() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 400, 800);
        // At 0.5 the page is expected to be half transparent, shifted left by half of its 400 px
        // width and scaled to 0.875; at -0.5 it is expected to be left untouched.
        new DepthPageTransformer().transformPage(page, 0.5f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        assertEquals(-200f, page.getTranslationX(), 0.001f);
        assertEquals(0.875f, page.getScaleX(), 0.001f);
        new DepthPageTransformer().transformPage(page, -0.5f);
        assertEquals(1f, page.getAlpha(), 0.001f);
        assertEquals(0f, page.getTranslationX(), 0.001f);
        assertEquals(1f, page.getScaleX(), 0.001f);
    }

    /**
     * Builds a two-finger event at y=200 with the fingers at 200 ± spread, so the distance between
     * them is 2 × spread.
     */
    private static MotionEvent fingers(int action, float spread) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 200 + (i == 0 ? -spread : spread);
            at[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        // Event and down time are both now, for two pointers, with zero meta state and button
        // state, a precision of 1 on each axis, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void aPinchZoomsThePicture() {
        ZoomableImageView picture = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(picture);
        picture.layout(0, 0, 400, 400);
        picture.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Fitting the 100 px bitmap into the 400 px view gives a matrix scale of 4.
        assertEquals(4f, scale(picture), 0.001f);
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        // The second finger goes down as pointer index 1, which is shifted into the action's
        // pointer-index bits.
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        // The spread grows from 50 to 100, doubling the finger distance, so the detector reports
        // enlargement; the test asks only for a modest rise above 4.
        for (int spread = 60; spread <= 100; spread += 10) {
            picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, spread));
        }
        assertTrue(scale(picture) > 4.4f);
    }
}
