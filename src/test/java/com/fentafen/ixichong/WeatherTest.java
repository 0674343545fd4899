/*
 * Checks WeatherActivity and the About screen. The first test waits for the loaded feed and checks
 * the texts and the three icons chosen by weather code. The second passes a hand-built DTO
 * straight to setWeatherData and checks that unknown codes leave an image empty. The last test
 * reads the version shown on the About screen.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.fentafen.ixichong.entity.ResponseWeatherDto;
import com.fentafen.ixichong.entity.WeatherEntity;

import org.junit.Test;

public class WeatherTest extends AppCase {

    /**
     * Returns the resource id the ImageView's drawable was made from, read through Robolectric's
     * drawable shadow, so icons can be compared with R.drawable ids.
     */
    private static int icon(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheFeedCutFromItsCallbackWithIconsByCode() {
        WeatherActivity weather = open(WeatherActivity.class);
        View screen = weather.getWindow().getDecorView();
        until(() -> text(screen, R.id.currentTemp).equals("18℃~26℃"));
        // The loading view is gone once the data is shown.
        assertEquals(View.GONE, weather.findViewById(R.id.loadingView).getVisibility());
        assertEquals("多云", text(screen, R.id.weather1));
        assertEquals("湿度60%", text(screen, R.id.tempF1));
        assertEquals("北风3-4级", text(screen, R.id.fxfl));
        assertEquals("17℃~24℃", text(screen, R.id.temp2));
        assertEquals("2015-10-01 08:00更新", text(screen, R.id.updateTime));
        // img1 gets the plain icon; img2 and img3 get the _s variants.
        assertEquals(R.drawable.we_1, icon(screen, R.id.img1));
        assertEquals(R.drawable.we_2_s, icon(screen, R.id.img2));
        assertEquals(R.drawable.we_7_s, icon(screen, R.id.img3));
    }

    @Test
    public void anIconCodeItDoesNotKnowShowsNoIcon() {
        WeatherActivity weather = open(WeatherActivity.class);
        ResponseWeatherDto dto = new ResponseWeatherDto();
        dto.weatherinfo = new WeatherEntity();
        // "99" and "x" are codes with no icon, while "53" has one; the asserts below expect no
        // drawable for the first two.
        dto.weatherinfo.img1 = "99";
        dto.weatherinfo.img2 = "53";
        dto.weatherinfo.img3 = "x";
        weather.setWeatherData(dto);
        View screen = weather.getWindow().getDecorView();
        assertNull(((ImageView) screen.findViewById(R.id.img1)).getDrawable());
        assertEquals(R.drawable.we_53_s, icon(screen, R.id.img2));
        assertNull(((ImageView) screen.findViewById(R.id.img3)).getDrawable());
    }

    @Test
    public void aboutShowsTheVersionFromTheManifest() {
        assertEquals("1.0", text(open(AboutUsActivity.class).getWindow().getDecorView(), R.id.text2));
    }
}
