/*
 * Application object that holds the logged-in member in memory and reads saved values from
 * SharedPreferences through SharedPreUtil. The member falls back to the JSON stored at login, and
 * the festival id is read from the app preferences on each call.
 */
package com.fentafen.ixichong.util;

import android.app.Application;

import com.fentafen.ixichong.entity.MemberEntity;

/**
 * @ClassName : 应用，保存登录会员与当前旅游节
 */
public class MyApplication extends Application {

	private MemberEntity mMemberDto;

	/**
	 * @功能描述 : 当前会员，未设置时读取登录时保存的会员
	 */
	public MemberEntity getmMemberDto() {
		if (mMemberDto != null) {
			return mMemberDto;
		}
		// The parsed result is not stored in the field, so each call re-reads and re-parses the
		// stored JSON until setmMemberDto is called. Gson returns null when nothing was saved.
		String userStr = SharedPreUtil.getString(this, SharedP.User.USER, SharedP.User.NAME);
		return GsonHelper.getInstance().getGson().fromJson(userStr, MemberEntity.class);
	}

	public void setmMemberDto(MemberEntity member) {
		mMemberDto = member;
	}

	/**
	 * @功能描述 : 启动时保存的旅游节id
	 */
	public String getTourismFesId() {
		return SharedPreUtil.getString(this, SharedP.APP.FILE_NAME, SharedP.APP.TOURISM_FES_ID);
	}
}
