/*
 * Keeps the push agent enabled and registered from a background service. onStartCommand gets the
 * PushAgent and, only when it is disabled or unregistered, starts it and enables it with
 * mRegisterCallback. The registration callbacks post updateStatus to the handler; updateStatus
 * logs the state and copies any device token to the clipboard. START_STICKY asks the system to
 * recreate the service after it is killed, and onDestroy starts it again itself.
 */
package com.fentafen.ixichong.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.fentafen.ixichong.util.PBLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

public class PushListenerService extends Service {
	/**
	 * Set on each start command. updateStatus and copyToClipBoard read it, so neither may run
	 * before onStartCommand has assigned it.
	 */
	private PushAgent mPushAgent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Built with the service on the main thread, so status updates posted from the SDK callbacks
	 * run there.
	 */
	public Handler handler = new Handler();

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus();
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					updateStatus();
				}
			});
		}
	};

	/**
	 * 推送未启用或未注册时启动并注册推送
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mPushAgent = PushAgent.getInstance(this);
		PBLog.e("service", "onStartCommand" + mPushAgent.isEnabled());
		if (!mPushAgent.isEnabled() || !mPushAgent.isRegistered()) {
			PBLog.e("service", "onStartCommand");
			mPushAgent.onAppStart();
			mPushAgent.enable(mRegisterCallback);
			// Runs before the register callback fires, so it logs the state as it is at enable
			// time; the callback logs it again later.
			updateStatus();
		}
		return START_STICKY;
	}

	private void updateStatus() {
		String pkgName = getApplicationContext().getPackageName();
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s", mPushAgent.isEnabled(),
				mPushAgent.isRegistered(), mPushAgent.getRegistrationId());
		PBLog.i("push", "应用包名：" + pkgName + "\n" + info);
		copyToClipBoard();
		PBLog.i("push",
				"updateStatus:"
						+ String.format("enabled:%s  isRegistered:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered()));
		PBLog.i("push", "=============================");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipBoard() {
		// The token is copied only on API 11 and above, and only when it is non-empty; otherwise
		// the clipboard is left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			String deviceToken = mPushAgent.getRegistrationId();
			if (!TextUtils.isEmpty(deviceToken)) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(deviceToken);
				PBLog.i("push", "DeviceToken已经复制到剪贴板了");
			}
		}
	}

	/**
	 * 服务被销毁时重新启动自身
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		// Starting a new instance from onDestroy runs onStartCommand again, repeating its
		// enable-and-register check.
		Intent intent = new Intent();
		intent.setClass(this, PushListenerService.class);
		startService(intent);
	}
}
