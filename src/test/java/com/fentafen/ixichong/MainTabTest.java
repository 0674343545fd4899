/*
 * Checks that each entry on the main tab opens its screen, and that the festival button needs a
 * stored festival id, then opens the login screen or, once a member is stored, the members' area.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.fentafen.ixichong.util.SharedPreUtil;

import org.junit.Test;

public class MainTabTest extends AppCase {

    @Test
    public void everyEntryOpensItsScreen() {
        MainTabActivity main = open(MainTabActivity.class);
        // entries and screens are parallel arrays: the entry at index i is expected to open the
        // screen at index i.
        int[] entries = {R.id.tabNews, R.id.tabEcological, R.id.tabFestival, R.id.tabAlbum, R.id.tabWeather,
                R.id.tabHotline, R.id.tabAbout, R.id.impression, R.id.funny, R.id.news};
        Class<?>[] screens = {NewsActivity.class, EcologicalXCActivity.class, FestivalXCActivity.class,
                SceneryAlbumActivity.class, WeatherActivity.class, TourismTotlineActivity.class,
                AboutUsActivity.class, ImpressXCActivity.class, FunnyXCActivity.class, SceneryDaquanActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // started consumes the intent, so each pass of the loop checks only the screen its own
            // click opened.
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void festivalButtonNeedsAFestivalThenOpensLoginOrMembersArea() {
        MainTabActivity main = open(MainTabActivity.class);
        // Both an absent id and the text "false" count as no festival: a toast, and no screen
        // started.
        for (String none : new String[] {null, "false"}) {
            SharedPreUtil.putString(main, "ixichong", "tourismid", none);
            main.findViewById(R.id.buttom).performClick();
            assertEquals("暂无旅游节！", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // With a festival but no stored member, the button leads to the login screen.
        SharedPreUtil.putString(main, "ixichong", "tourismid", "3");
        main.findViewById(R.id.buttom).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // A stored member with any token is enough to open the members' area directly.
        SharedPreUtil.putString(main, "user", "user", "{\"token\":\"t\"}");
        main.findViewById(R.id.buttom).performClick();
        assertEquals(LoginedActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
