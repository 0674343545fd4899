/*
 * Checks the launch screen and push registration. The first test opens StartActivity and waits for
 * festival id "3" to be stored. It expects no activity to have started yet, then expects
 * MainTabActivity to start and the launch screen to finish. It also checks that the launch picture
 * loads, and that push is enabled and registered with its registration id on the clipboard. The
 * second test sends BOOT_COMPLETED with push off, then runs the service that broadcast starts, and
 * expects push to be registered.
 */
package com.fentafen.ixichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.fentafen.ixichong.push.PushListenerService;
import com.fentafen.ixichong.util.Utils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppCase {

    @Test
    public void launchShowsPictureStoresFestivalRegistersPushAndOpensMainAfterFiveSeconds() {
        StartActivity start = open(StartActivity.class);
        until(() -> "3".equals(Utils.getFestivalId(start)));
        assertNull(shadowOf(start).peekNextStartedActivity()); // the five seconds are not over
        Intent next = started(start);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        ImageView launchImg = (ImageView) start.findViewById(R.id.launchImg);
        until(() -> launchImg.getDrawable() != null);

        PushAgent push = PushAgent.getInstance(start);
        assertTrue(push.isEnabled() && push.isRegistered());
        ClipboardManager clipboard = (ClipboardManager) start.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(push.getRegistrationId(), clipboard.getText().toString());
    }

    @Test
    public void bootStartsThePushServiceWhichRegistersWhenPushIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Precondition: a fresh application has push turned off, so any registration seen later
        // comes from the service.
        assertTrue(!PushAgent.getInstance(app).isEnabled());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushListenerService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records the started service's Intent, so the service is built from that
        // Intent and given a start command by hand.
        Robolectric.buildService(PushListenerService.class, service).create().startCommand(0, 1);
        assertTrue(PushAgent.getInstance(app).isRegistered());
    }
}
