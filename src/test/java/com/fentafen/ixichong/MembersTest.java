/*
 * Drives the members' screens after a login through AppCase. A @Before step stores festival id 3
 * in the "ixichong" preferences, so festival-gated screens have a festival. The tests cover the
 * area's member details, picture pager and entry buttons, logging out, an expired token sending
 * the user back to login, the unread badge polling only while resumed, unread marks on notices,
 * meeting-room maps, the intro and programme pages, guests, the two-by-two company grid, and
 * retrying a failed company load.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fentafen.ixichong.adapter.ImageFragmentPagerAdapter;
import com.fentafen.ixichong.entity.TourismPicEntity;
import com.fentafen.ixichong.util.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

public class MembersTest extends AppCase {

    /** The current festival's id, as StartActivity stores it. */
    @Before
    public void festival() {
        // Runs before each test; the area, notices and festival pages read this id.
        SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "ixichong", "tourismid", "3");
    }

    @Test
    public void areaShowsMemberAlbumAndEntriesAndLogsOut() {
        LoginedActivity area = login();
        View screen = area.getWindow().getDecorView();
        // The pager gets its adapter only after the album answer arrives.
        until(() -> ((ViewPager) area.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals("张明", text(screen, R.id.name));
        assertEquals("欢迎参加西充旅游文化节", text(screen, R.id.info));
        // Three album pictures give three pages and three indicator dots.
        assertEquals(3, ((ViewPager) area.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) area.findViewById(R.id.dotContainer)).getChildCount());
        ViewPager pager = (ViewPager) area.findViewById(R.id.viewPager);
        ImageFragmentPagerAdapter album = (ImageFragmentPagerAdapter) pager.getAdapter();
        TourismPicEntity picture = new TourismPicEntity();
        picture.picname = "新的一张";
        // Replacing the album data must also update pages that already exist; idling the looper
        // lets the fragment redraw before its name is read.
        album.setDataNotify(Collections.singletonList(picture));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新的一张", text(((Fragment) album.instantiateItem(pager, 0)).getView(), R.id.name));

        // Entries come in pairs of an icon and its text, and both open the same screen, so
        // screens[i / 2] maps each pair to one class.
        int[] entries = {R.id.newMessage, R.id.tvNewMsg, R.id.meetingMsg, R.id.tvMeetingMsg, R.id.festivalIntro,
                R.id.tvFestivalIntro, R.id.meetingGuest, R.id.tvMeetingGuest, R.id.meetingProcess,
                R.id.tvMeetingProcess, R.id.collaborationUnit, R.id.tvCollaborationUnit};
        Class<?>[] screens = {NewMsgActivity.class, FestivalMeetingRoomActivity.class, FestivalIntroActivity.class,
                MeetingGuestActivity.class, FestivalProgressActivity.class, FestivalCompanyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            area.findViewById(entries[i]).performClick();
            assertEquals(screens[i / 2].getName(), started(area).getComponent().getClassName());
        }

        area.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), started(area).getComponent().getClassName());
        assertEquals("退出成功", toast());
        // Logging out clears the stored member.
        assertNull(SharedPreUtil.getString(area, "user", "user"));
    }

    @Test
    public void anExpiredTokenClearsTheLogin() {
        // A stored token that the backend rejects as expired.
        SharedPreUtil.putString(RuntimeEnvironment.getApplication(), "user", "user", "{\"token\":\"expired\"}");
        LoginedActivity area = open(LoginedActivity.class);
        assertEquals(LoginActivity.class.getName(), started(area).getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", toast());
        assertNull(SharedPreUtil.getString(area, "user", "user"));
    }

    @Test
    public void unreadBadgePollsOnlyWhileShownAndAnEmptyAnswerHidesIt() throws Exception {
        login();
        // Building the controller by hand lets the test pause and resume the screen at chosen
        // moments.
        ActivityController<LoginedActivity> area = Robolectric.buildActivity(LoginedActivity.class);
        View badge = area.create().start().postCreate(null).resume().get().findViewById(R.id.tag);
        // Idling lets the first unread-count request go out before the pause.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer already on its way must still show the badge after the pause.
        area.pause(); // with the first count on its way
        until(() -> badge.getVisibility() == View.VISIBLE);
        badge.setVisibility(View.GONE);
        // Three hundred steps of 100 ms run 30 seconds of looper time; the badge staying hidden
        // shows that nothing polls while the screen is paused.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.GONE, badge.getVisibility());
        // Resuming restarts the polling, which shows the badge again.
        area.resume();
        until(() -> badge.getVisibility() == View.VISIBLE);
        // An empty body is taken as no unread notices, and the badge hides.
        answering("", () -> until(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void noticesShowUnreadMarksAndReadingOneTellsTheBackend() {
        login();
        MainTabActivity main = open(MainTabActivity.class);
        View badge = main.findViewById(R.id.tag);
        until(() -> badge.getVisibility() == View.VISIBLE);
        // Two unread notices give a badge of 2.
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tag));

        NewMsgActivity notices = open(NewMsgActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.listView);
        until(() -> rows(list) == 4);
        int[] marks = new int[4];
        for (int i = 0; i < 4; i++) {
            marks[i] = row(list, i).findViewById(R.id.unread).getVisibility();
        }
        // 0 is View.VISIBLE and 8 is View.GONE: the first two notices are unread.
        assertEquals("[0, 0, 8, 8]", java.util.Arrays.toString(marks));
        // Opening a notice hides its mark at once.
        row(list, 0).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread).getVisibility());

        MainTabActivity again = open(MainTabActivity.class);
        View badgeAgain = again.findViewById(R.id.tag);
        // Forcing the badge visible and then waiting for it to hide shows that a fresh count came
        // back after the read was reported.
        badgeAgain.setVisibility(View.VISIBLE);
        until(() -> badgeAgain.getVisibility() == View.GONE);
    }

    @Test
    public void meetingRoomsOpenTheMapOfARoom() {
        login();
        FestivalMeetingRoomActivity rooms = open(FestivalMeetingRoomActivity.class);
        ListView list = (ListView) rooms.findViewById(R.id.listView);
        until(() -> rows(list) == 3);
        assertEquals("主会场", text(row(list, 0), R.id.name));
        row(list, 0).findViewById(R.id.location).performClick();
        Intent map = started(rooms);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The room's coordinates are passed to the map as strings.
        assertEquals("31.0021", map.getStringExtra(MapActivity.INTENT_LAT));
        assertEquals("105.9047", map.getStringExtra(MapActivity.INTENT_LNG));
    }

    @Test
    public void introAndProgrammeShowTheirPages() {
        login();
        View intro = open(FestivalIntroActivity.class).getWindow().getDecorView();
        until(() -> text(intro, R.id.detailTtitle).equals("第三届西充香桃文化旅游节简介"));
        assertEquals("2015-09-30", text(intro, R.id.timeAndSource));
        // The intro's body is loaded into the web view as data, not from a URL.
        assertEquals(true, shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadData().data.length() > 0);
        View programme = open(FestivalProgressActivity.class).getWindow().getDecorView();
        until(() -> text(programme, R.id.detailTtitle).equals("第三届西充香桃文化旅游节流程"));
    }

    @Test
    public void guests() {
        login();
        ListView list = (ListView) open(MeetingGuestActivity.class).findViewById(R.id.listView);
        until(() -> rows(list) == 4);
        assertEquals("李华", text(row(list, 0), R.id.alias));
    }

    @Test
    public void companiesWithPicturesComeFirstTwoByTwo() {
        login();
        ListView list = (ListView) open(FestivalCompanyActivity.class).findViewById(R.id.gridView);
        // Each grid row holds two companies. With pictures they fill rows 0 and 1 in pairs, and
        // the fifth sits alone in row 2 with the separator line. Without pictures they fill rows 3
        // and 4 in pairs, and the last sits alone in row 5.
        until(() -> rows(list) == 6); // page one: 5 with pictures, 5 without
        String[] shown = new String[6];
        for (int i = 0; i < 6; i++) {
            View row = row(list, i);
            shown[i] = row.findViewById(R.id.image1).getVisibility() + "," + row.findViewById(R.id.image2).getVisibility()
                    + "," + row.findViewById(R.id.name2).getVisibility() + "," + row.findViewById(R.id.line).getVisibility();
        }
        // 0 is visible and 8 is gone, in the order image1, image2, name2, line: row 2's "0,8,8,0"
        // is a lone pictured company followed by the line.
        assertEquals("[0,0,0,8, 0,0,0,8, 0,8,8,0, 8,8,0,8, 8,8,0,8, 8,8,8,8]", java.util.Arrays.toString(shown));
        assertEquals("西充县人民政府", text(row(list, 0), R.id.name1));
    }

    @Test
    public void companiesCanBeRetriedAgainAfterARetryFails() throws Exception {
        login();
        FestivalCompanyActivity[] companies = new FestivalCompanyActivity[1];
        answering(SERVER_ERROR, () -> {
            companies[0] = open(FestivalCompanyActivity.class);
            until(() -> FAILED.equals(loading(companies[0])));
            // A retry that fails again must show the loading text first and then the retry text
            // once more.
            companies[0].findViewById(R.id.loadingView).performClick();
            assertEquals("加载中...", loading(companies[0]));
            until(() -> FAILED.equals(loading(companies[0])));
        });
        // Once the error server is gone, a further retry loads the first page.
        companies[0].findViewById(R.id.loadingView).performClick();
        until(() -> rows((ListView) companies[0].findViewById(R.id.gridView)) == 6);
    }
}
