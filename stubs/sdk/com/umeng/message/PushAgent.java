// Stand-in for the Umeng push SDK class com.umeng.message.PushAgent,
// written for this project, with only the members the app calls.
// There is no push server: enabling push just gives this install a
// registration id, kept in the app's own SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // All state lives in the preferences, so a fresh agent per call is fine.
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    // Nothing to count without a server.
    public void onAppStart() {
    }

    // Turns push on, registers this install once and reports its id.
    public void enable(IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
        }
        prefs.edit()
                .putBoolean(KEY_ENABLED, true)
                .putString(KEY_REGISTRATION_ID, id)
                .commit();
        // Calls back at once on this thread, whereas Umeng calls back later, after its server
        // registers the device.
        if (callback != null) {
            callback.onRegistered(id);
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    public boolean isRegistered() {
        return getRegistrationId().length() > 0;
    }

    // The registration id, or "" before the first enable().
    public String getRegistrationId() {
        return prefs.getString(KEY_REGISTRATION_ID, "");
    }
}
