package com.fentafen.ixichong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.ixichong.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app (README: mvn -q test -Dtest=StartApp): the backend stand-in, then StartActivity,
 * whose five-second launch runs into MainTabActivity; prints what the main screen shows.
 * Not a test: surefire's default pattern does not pick it up.
 */
public class StartApp extends AppCase {

    @Test
    public void start() {
        StartActivity start = open(StartActivity.class);
        ImageView launchImg = (ImageView) start.findViewById(R.id.launchImg);
        // The next activity waits out the five-second launch, while the picture loads on its own.
        // Both must be there before printing.
        until(() -> shadowOf(start).peekNextStartedActivity() != null && launchImg.getDrawable() != null);
        Drawable launchPic = launchImg.getDrawable();
        // The intrinsic size is the decoded picture's size, not the ImageView's.
        System.out.println("StartActivity: launch picture " + launchPic.getIntrinsicWidth() + "x"
                + launchPic.getIntrinsicHeight() + ", festival id " + Utils.getFestivalId(start));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("opens " + next.getComponent().getShortClassName() + ", which shows:");
        // MainTabActivity is built from the very intent StartActivity sent, so it sees the same
        // extras.
        print(Robolectric.buildActivity(MainTabActivity.class, next).setup().get().getWindow().getDecorView());
    }

    /**
     * Prints non-empty text depth first. A view that is not VISIBLE is skipped along with its
     * whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
