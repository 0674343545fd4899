/*
 * Static helpers for the UI and session state. They cover a loading dialog, screen and unit
 * measures, the package info, date formatting of server seconds, and cache file paths for images.
 * Login and festival checks go through MyApplication: a member with a non-empty token counts as
 * logged in. A stored festival id that is non-empty and not "false" counts as present.
 */
package com.fentafen.ixichong.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentafen.ixichong.R;
import com.fentafen.ixichong.entity.MemberEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName : 工具类
 */
public class Utils {

	/**
	 * @功能描述 : 加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		((TextView) view.findViewById(R.id.tipText)).setText(msg);
		Dialog dialog = new Dialog(context);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static PackageInfo getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package lookup fails, so callers must check for null.
			return null;
		}
	}

	/**
	 * @功能描述 : 服务器时间（秒）转为日期
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatTime(long time) {
		// Seconds are multiplied by 1000 for Date; for example, 86400 formats as 1970-01-02 in a
		// UTC zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel; for example, 3dp at density 1.5 gives 4.5 + 0.5
		// = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @功能描述 : 图片在缓存目录中的文件路径
	 */
	public static String getImagePath(Context context, String url) {
		// Each character that is not a word character or a dot becomes an underscore; for example,
		// "a/b c.png" maps to "a_b_c.png".
		return new File(context.getCacheDir(), url.replaceAll("[^\\w.]", "_")).getAbsolutePath();
	}

	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(getMemberToken(context));
	}

	public static boolean isHasTourismFes(Context context) {
		String id = getFestivalId(context);
		// The literal "false" is treated the same as no festival id.
		return !TextUtils.isEmpty(id) && !id.equals("false");
	}

	public static String getMemberToken(Context context) {
		// The application context must be a MyApplication, because it is cast to that type.
		MemberEntity member = ((MyApplication) context.getApplicationContext()).getmMemberDto();
		return member == null ? null : member.token;
	}

	public static String getFestivalId(Context context) {
		return ((MyApplication) context.getApplicationContext()).getTourismFesId();
	}
}
