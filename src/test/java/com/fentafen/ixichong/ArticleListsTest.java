/*
 * Drives the article-list screens against the backend that AppCase starts. opensArticle waits for
 * a screen's first page, checks the first row's title and checks that tapping that row starts the
 * detail screen with the row's id. The news test also pages through the footer, stops at the end
 * with a toast and pulls down to refresh back to one page. The failure tests open screens while
 * requests are refused or answered with an error, then click the loading view to retry.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fentafen.ixichong.widget.PullListView;

import org.junit.Test;

public class ArticleListsTest extends AppCase {

    /** Waits for the list's first page, checks its first row and that tapping it opens that article. */
    private static ListView opensArticle(Activity screen, int count, int titleId, String firstTitle, String firstDid) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // rows leaves out PullListView's header and footer, so count is the number of data rows.
        until(() -> rows(list) == count);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        assertEquals(firstTitle, text(row(list, 0), titleId));
        // The click position adds the header count, so it lands on data row 0 rather than on the
        // header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // started waits for and consumes the next started intent, whose extra must carry the first
        // row's id.
        assertEquals(firstDid, started(screen).getStringExtra(DetailActivity.INTENT_KEY));
        return list;
    }

    @Test
    public void impressions() {
        opensArticle(open(ImpressXCActivity.class), 3, R.id.text, "晨曦中的古楼山", "1101");
    }

    @Test
    public void categoriesOpenTheirPagedList() {
        FunnyXCActivity types = open(FunnyXCActivity.class);
        ListView list = (ListView) types.findViewById(R.id.listView);
        until(() -> rows(list) == 6);
        assertEquals("美食", text(row(list, 0), R.id.typename));
        // Position 1 opens the category whose name row 0 shows, as the title check on the next
        // screen confirms.
        list.performItemClick(null, 1, 0);
        FunnyXCTypeActivity food = follow(types, FunnyXCTypeActivity.class);
        assertEquals("美食", text(food.getWindow().getDecorView(), R.id.title));
        opensArticle(food, 2, R.id.title, "西充充国香桃宴", "1201");
    }

    @Test
    public void newsPagesOnLoadMoreStopsPastTheLastAndRefreshesToPageOne() {
        NewsActivity news = open(NewsActivity.class);
        PullListView list = (PullListView) opensArticle(news, 10, R.id.title, "西充县召开旅游工作会议", "1001");
        // The footer is the adapter's last item; its first child is the view whose click asks for
        // the next page.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        until(() -> rows(list) == 12);
        // With no further page the toast is expected at once, and the row count stays at 12.
        footer.performClick();
        assertEquals("没有更多数据啦~", toast());
        assertEquals(12, rows(list));

        long t = SystemClock.uptimeMillis();
        // A downward drag from y=10 to y=400 in 50 px steps followed by a release pulls the list
        // to refresh, which brings it back to page one with 10 rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 50; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        until(() -> rows(list) == 10);
    }

    @Test
    public void ecology() {
        opensArticle(open(EcologicalXCActivity.class), 2, R.id.title, "有机农业示范区", "1301");
    }

    @Test
    public void festivalActivities() {
        opensArticle(open(FestivalXCActivity.class), 2, R.id.title, "香桃文化节开幕", "1401");
    }

    @Test
    public void hotlines() {
        ListView list = (ListView) open(TourismTotlineActivity.class).findViewById(R.id.listView);
        until(() -> rows(list) == 6);
        assertEquals("0817-4221001", text(row(list, 0), R.id.tel));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        NewsActivity[] news = new NewsActivity[1];
        // The screen is opened inside the refused block so that its first request fails and the
        // loading view shows the retry text.
        refused("http.proxyPort", () -> {
            news[0] = open(NewsActivity.class);
            until(() -> FAILED.equals(loading(news[0])));
        });
        // Outside the block the proxy port is restored, so the retry reaches the backend.
        news[0].findViewById(R.id.loadingView).performClick();
        opensArticle(news[0], 10, R.id.title, "西充县召开旅游工作会议", "1001");
    }

    @Test
    public void aServerErrorShowsRetryWhichLoadsAgain() throws Exception {
        ImpressXCActivity[] impressions = new ImpressXCActivity[1];
        FunnyXCTypeActivity[] food = new FunnyXCTypeActivity[1];
        answering(SERVER_ERROR, () -> {
            impressions[0] = open(ImpressXCActivity.class);
            // A type id is passed so that the category screen sends its request while the error
            // answer is in force.
            food[0] = open(FunnyXCTypeActivity.class, new Intent().putExtra(FunnyXCTypeActivity.INTENT_TID, "68"));
            until(() -> FAILED.equals(loading(impressions[0])) && FAILED.equals(loading(food[0])));
        });
        impressions[0].findViewById(R.id.loadingView).performClick();
        opensArticle(impressions[0], 3, R.id.text, "晨曦中的古楼山", "1101");
        food[0].findViewById(R.id.loadingView).performClick();
        opensArticle(food[0], 2, R.id.title, "西充充国香桃宴", "1201");
    }

    @Test
    public void articleShowsItsWapPage() {
        Intent intent = new Intent().putExtra(DetailActivity.INTENT_KEY, "1001");
        WebView page = (WebView) open(DetailActivity.class, intent).findViewById(R.id.webView);
        // The detail screen is expected to load the article's touch-reading page, chosen by its
        // did.
        assertEquals("http://news-portal.example/wap/index.php?ac=article&at=touchread&did=1001",
                shadowOf(page).getLastLoadedUrl());
    }
}
