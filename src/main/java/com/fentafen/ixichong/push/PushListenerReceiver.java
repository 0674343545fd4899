/*
 * Starts PushListenerService whenever a broadcast this receiver is registered for arrives,
 * ignoring the intent's action and extras.
 */
package com.fentafen.ixichong.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushListenerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, PushListenerService.class);
		context.startService(service);
	}
}
