// Stand-in for the Umeng push SDK class com.umeng.message.IUmengUnregisterCallback,
// written for this project, with only the members the app calls.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    // Called when push has been turned off for this install.
    void onUnregistered(String registrationId);
}
