/*
 * Walks the scenic-spot screens: the list in SceneryDaquanActivity, the detail screen it opens,
 * and MapActivity. The first test opens the second spot in the list and checks the detail texts
 * and the photo pager's name and counter. It also checks the URL loaded into the embedded WebView
 * and the Intent the location button starts. The two map tests give MapActivity the same place
 * through place(). One sets a last known GPS fix and checks the distance shown. The other sets no
 * fix and expects no distance view.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SceneryTest extends AppCase {

    @Test
    public void spotShowsItsDetailsPhotosAndMap() {
        SceneryDaquanActivity spots = open(SceneryDaquanActivity.class);
        ListView list = (ListView) spots.findViewById(R.id.listView);
        until(() -> rows(list) == 3);
        // Position 1 is the second row, so the details asserted below belong to that row's spot.
        list.performItemClick(null, 1, 0);
        SceneryDetailActivity spot = follow(spots, SceneryDetailActivity.class);
        View page = spot.getWindow().getDecorView();
        // The other fields are only read once the address has appeared, so they hold the loaded
        // detail and not the layout's initial text.
        until(() -> text(page, R.id.address).equals("地址：西充县古楼镇"));
        assertEquals("古楼山景区", text(page, R.id.title));
        assertEquals("电话：0817-4222001", text(page, R.id.telephone));
        assertEquals("门票：40元", text(page, R.id.price));
        assertEquals("古楼山山门", text(page, R.id.picName));
        // The counter reads as current photo / photo count, and picName follows the pager.
        assertEquals("1/4", text(page, R.id.count));
        ((ViewPager) spot.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving the pager to index 1 updates both the name and the counter, to the second of
        // four.
        assertEquals("古楼山云海", text(page, R.id.picName));
        assertEquals("2/4", text(page, R.id.count));
        // Robolectric's WebView shadow records the last URL passed to it; did=1501 names this
        // spot's article.
        assertEquals("http://scenic.example/wap/index.php?ac=article&at=touchread&type=1&did=1501",
                shadowOf((WebView) spot.findViewById(R.id.specialInfo)).getLastLoadedUrl());

        spot.findViewById(R.id.location).performClick();
        Intent map = started(spot);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings, not doubles.
        assertEquals("30.9952", map.getStringExtra(MapActivity.INTENT_LAT));
        assertEquals("105.8931", map.getStringExtra(MapActivity.INTENT_LNG));
        assertEquals("西充县古楼镇", map.getStringExtra(MapActivity.INTENT_ADDRESS));
    }

    /**
     * Builds the extras MapActivity reads: latitude and longitude as strings, title and address,
     * matching the spot opened in the first test.
     */
    private static Intent place() {
        return new Intent().putExtra(MapActivity.INTENT_LAT, "30.9952").putExtra(MapActivity.INTENT_LNG, "105.8931")
                .putExtra(MapActivity.INTENT_TITLE, "古楼山景区").putExtra(MapActivity.INTENT_ADDRESS, "西充县古楼镇");
    }

    @Test
    public void mapShowsThePlaceAndItsDistanceFromTheDevice() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // With the longitude unchanged, the distance is purely north-south: 6371 km × 0.1 × π/180
        // ≈ 11.119 km, shown as 11.12km.
        fix.setLatitude(31.0952); // a tenth of a degree north: 11.12 km
        fix.setLongitude(105.8931);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix is put into the shadow LocationManager as the last known GPS location, before
        // the map screen is opened.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        View map = open(MapActivity.class, place()).findViewById(R.id.bmapView);
        assertEquals("古楼山景区", text(map, R.id.locTitle));
        assertEquals("西充县古楼镇", text(map, R.id.locAddress));
        assertEquals("11.12km", text(map, R.id.locDistance));
    }

    @Test
    public void mapWithoutAFixShowsNoWindow() {
        View map = open(MapActivity.class, place()).findViewById(R.id.bmapView);
        // With no fix set, no view with the locDistance id exists anywhere under the map view.
        assertEquals(null, map.findViewById(R.id.locDistance));
    }
}
