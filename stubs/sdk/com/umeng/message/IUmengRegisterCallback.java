// Stand-in for the Umeng push SDK class com.umeng.message.IUmengRegisterCallback,
// written for this project, with only the members the app calls.
package com.umeng.message;

public interface IUmengRegisterCallback {

    // Called once this install has a registration id.
    void onRegistered(String registrationId);
}
