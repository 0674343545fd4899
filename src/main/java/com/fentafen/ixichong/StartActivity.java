/*
 * Shows a full-screen splash screen, loads a launch image and a tourism id from the backend, then
 * opens MainTabActivity no sooner than five seconds after onCreate. onCreate clears the stored
 * tourism id, starts the push agent, records launchTime and starts getLaunchPic. getLaunchPic
 * hands off to getTourismFestivalId on every outcome, and that request calls launch on success, on
 * parse failure and on network error. launch compares the elapsed time with launchTime and either
 * opens the main screen at once or posts a delayed start for the rest of the five seconds. doLogin
 * and getUserInfo form a second chain that also ends in launch on each branch.
 */
package com.fentafen.ixichong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentafen.ixichong.entity.LoginTokenEntity;
import com.fentafen.ixichong.entity.MemberEntity;
import com.fentafen.ixichong.entity.ResponseInfoDto;
import com.fentafen.ixichong.entity.ResponseLaunchPicDto;
import com.fentafen.ixichong.entity.TourismFestivalIdEntity;
import com.fentafen.ixichong.util.GsonHelper;
import com.fentafen.ixichong.util.PBLog;
import com.fentafen.ixichong.util.SharedPreUtil;
import com.fentafen.ixichong.util.ToastUtils;
import com.fentafen.ixichong.util.http.HttpUtils;
import com.fentafen.ixichong.util.http.ImageLoad;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

public class StartActivity extends BaseActivity{

	/**
	 * Millisecond timestamp taken in onCreate; launch measures the five-second minimum from it, so
	 * it must be set before any request can reach launch.
	 */
	private long launchTime =0;
	private ImageView mImageView;
	/**
	 * Set in onCreate before updateStatus first runs; updateStatus and copyToClipBoard read it
	 * with no null check, so calling them before that would throw.
	 */
	private PushAgent mPushAgent ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		//清除景区信息id
		SharedPreUtil.removeSharedKey(this, "ixichong", "tourismid");
		
		initView();
		
		//umeng推送统计——————————————————————————
		mPushAgent = PushAgent.getInstance(StartActivity.this);
		mPushAgent.onAppStart();
		// Once registration completes, mRegisterCallback reruns updateStatus, so the log shows
		// both the state at start and the state after registration.
		mPushAgent.enable(mRegisterCallback);
		//umeng推送统计——————————————————————————
		launchTime = System.currentTimeMillis();
		updateStatus();
		// This request chain is the only path in onCreate that leads to launch, so the splash
		// advances only through its callbacks.
		getLaunchPic();
	}
	private void initView(){
		mImageView = (ImageView) findViewById(R.id.launchImg);
	}
	//umeng推送统计——————————————————————————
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

	// 记录推送状态日志
	private void updateStatus() {
		String pkgName = this.getApplicationContext().getPackageName();
		// Gathers the agent's enabled flag, registration flag and registration id into one log
		// line; the id may still be empty if registration has not finished.
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent.getRegistrationId());
		PBLog.i("push", "应用包名："+pkgName+"\n"+info);
		copyToClipBoard();
		PBLog.i("push", "updateStatus:" + String.format("enabled:%s  isRegistered:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered()));
		PBLog.i("push", "=============================");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	private void copyToClipBoard() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			String deviceToken = mPushAgent.getRegistrationId();
			// Returns with the clipboard untouched while no registration id exists yet, which is
			// the usual case on the first updateStatus call from onCreate.
			if (TextUtils.isEmpty(deviceToken)) {
				return;
			}
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(deviceToken);
			PBLog.i("push", "DeviceToken已经复制到剪贴板了");
			
		}
	}
	/**
	 * Both stored values must be non-empty to try a login; if either is missing it goes straight
	 * to launch.
	 */
	private void autoLogin(){
		String userName = SharedPreUtil.getString(this, "user", "username");
		String userPwd = SharedPreUtil.getString(this, "user", "password");
		if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(userPwd)){
			doLogin(userName, userPwd);
		}else{
			launch();
		}
	}
	private void getLaunchPic(){
		String url = "http://app-backend.example/index.php?ac=androidapi&at=get_app_startpic";
		HttpUtils.get(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Any exception here, such as a parse failure or a null responseDto, is
					// swallowed, and the ImageView keeps what the layout gives it.
					ResponseLaunchPicDto responseDto = GsonHelper.getInstance().getGson().fromJson(response, ResponseLaunchPicDto.class);
					// The image arrives asynchronously and may land after the chain below has
					// moved on; a failed image load is ignored.
					ImageLoad.getImgBitmap(StartActivity.this, "http://app-backend.example/"+responseDto.data, new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap arg0) {
							mImageView.setImageBitmap(arg0);
							
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
				} catch (Exception e) {
				}
				// Called outside the try, so the splash continues whether or not the picture
				// response parsed.
				getTourismFestivalId();
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed picture request still continues the chain, so the splash never stalls
				// on it.
				getTourismFestivalId();
			}
		});
	}
	private void doLogin(final String userName,final String userPwd){
		String url = "https://app-backend.example/index.php?ac=androidapi&at=dologin&username="+userName+"&password="+userPwd;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ResponseInfoDto<LoginTokenEntity> responseDto = GsonHelper.getInstance().getGson()
						.fromJson(response, new TypeToken<ResponseInfoDto<LoginTokenEntity>>(){}.getType());
				// A non-zero errcode counts as a failed login: a toast is shown and the app opens
				// normally; on zero the credentials are saved and the returned token is used to
				// fetch the member profile.
				if(responseDto.errcode!=0){
					ToastUtils.show(StartActivity.this, "自动登录失败！");
					launch();
				}else{
					SharedPreUtil.putString(StartActivity.this, "user", "username", userName);
					SharedPreUtil.putString(StartActivity.this, "user", "password", userPwd);
					getUserInfo(responseDto.data.token);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(StartActivity.this, "自动登录失败！");
				launch();
			}
		});
		
	}
	private void getUserInfo(final String token){
		String url = "https://app-backend.example/index.php?ac=androidapi&at=get_member_info&token="+token;
		HttpUtils.get(this, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				ResponseInfoDto<MemberEntity> responseDto = GsonHelper.getInstance().getGson()
						.fromJson(response, new TypeToken<ResponseInfoDto<MemberEntity>>(){}.getType());
				if(responseDto.errcode!=0){
					ToastUtils.show(StartActivity.this, "自动登录失败");
					launch();
				}else{
					MemberEntity member =responseDto.data;
					// member is the same object as responseDto.data, so setting the token here
					// puts it into the JSON written on the next lines.
					member.token=token;
					String userStr = GsonHelper.getInstance().getGson().toJson(responseDto.data);
					SharedPreUtil.putString(StartActivity.this, "user", "user", userStr);
					launch();
				}
			
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.show(StartActivity.this, "登录失败！");
				launch();
			}
		});
	}
	
	//获取景区信息的id
	private void getTourismFestivalId(){
		String url = "http://app-backend.example/index.php?ac=androidapi&at=get_lyj";
		HttpUtils.get(this, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
	    			 ResponseInfoDto<TourismFestivalIdEntity> responseInfoDto = GsonHelper.getInstance().getGson()
	 						.fromJson(response, new TypeToken<ResponseInfoDto<TourismFestivalIdEntity>>(){}.getType());
	    			 // Writes the id under the key cleared in onCreate, so the stored id exists
	    			 // only when this launch's request succeeded.
	    			 SharedPreUtil.putString(StartActivity.this, "ixichong", "tourismid", responseInfoDto.data.id);
					launch();
				} catch (Exception e) {
					e.printStackTrace();
					launch();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				launch();
			}
		});
	}
	
	private void launch(){
		// Returns when the activity is already finishing, for example after the user backs out of
		// the splash, so the main screen is not started.
		if (isFinishing())
			return;
		long elapsed = System.currentTimeMillis()-launchTime;
		// Example: if the chain finishes 1,800 ms after onCreate, elapsed is 1800 and the start is
		// posted 3,200 ms later; at 6,000 ms it starts immediately.
		if(elapsed>5*1000){
			//启动
			Intent intent = new Intent(StartActivity.this,MainTabActivity.class);
			startActivity(intent);
			StartActivity.this.finish();
		}else{
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked again because the activity may have finished during the delay.
					if (isFinishing())
						return;
					//启动
					Intent intent = new Intent(StartActivity.this,MainTabActivity.class);
					startActivity(intent);
					StartActivity.this.finish();
				}
			}, 5*1000-elapsed);
		}
	}
}
