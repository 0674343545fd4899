/*
 * Holds the server endpoint URLs the app requests, each made by appending an ac/at query pair to
 * BASE_URL. It also holds a weather page address and the numeric category IDs of the content
 * sections. Changing BASE_URL moves every endpoint except WEATHER_URL, which is a fixed absolute
 * address.
 */
package com.fentafen.ixichong.util;

public class Constant {
	/**
	 * Must end with a slash, because every endpoint appends its path to it directly.
	 */
	public static final String BASE_URL = "https://portal.example/";

	public static final String MAIN＿LIST = BASE_URL + "index.php?ac=androidapi&at=ajaxlist"; // 首页数据
	public static final String GET_LAUNCH_PIC = BASE_URL + "index.php?ac=androidapi&at=get_app_startpic"; // 启动背景图
	public static final String GET_DETAIL = BASE_URL + "index.php?ac=androidapi&at=read"; // 获取文章详情
	public static final String FUNNY_XC_TYPE_LIST = BASE_URL + "index.php?ac=androidapi&at=get_type_list"; // 获取开心洗澡分类
	public static final String TOURISM_FESTIVAL = BASE_URL + "index.php?ac=androidapi&at=get_lyj"; // 获取旅游节列表
	/**
	 * Uses the touchapi ac value, where the other endpoints use androidapi.
	 */
	public static final String SCENNERY_ALBUM = BASE_URL + "index.php?ac=touchapi&at=ajaxmjhc"; // 美景欣赏更多的瀑布流
	public static final String LOGIN = BASE_URL + "index.php?ac=androidapi&at=dologin"; // 登录
	public static final String LOGOUT = BASE_URL + "index.php?ac=androidapi&at=logout"; // 退出登录
	/**
	 * Same query as GET_TOURISM_FESTIVAL_MEMBER, so both constants request one endpoint.
	 */
	public static final String GET_GUSET_LIST = BASE_URL + "index.php?ac=androidapi&at=get_lyj_jblist"; // 获取来宾列表
	public static final String GET_LOGIN_INFO = BASE_URL + "index.php?ac=androidapi&at=get_member_info"; // 获取登录信息
	public static final String GET_TOURISM_FESTIVAL_INFO = BASE_URL + "index.php?ac=androidapi&at=get_lyj_info";
	public static final String GET_TOURISM_FESTIVAL_ABOUT = BASE_URL + "index.php?ac=androidapi&at=get_lyj_about";
	public static final String GET_TOURISM_FESTIVAL_COOPERATION = BASE_URL + "index.php?ac=androidapi&at=get_lyj_hezuo_list";
	public static final String GET_TOURISM_FESTIVAL_MEMBER = BASE_URL + "index.php?ac=androidapi&at=get_lyj_jblist";
	public static final String GET_TOURISM_FESTIVAL_PROCESS = BASE_URL + "index.php?ac=androidapi&at=get_lyj_liucheng";
	public static final String GET_TOURISM_FESTIVAL_MEETING = BASE_URL + "index.php?ac=androidapi&at=get_lyj_huichang";
	/**
	 * The notice endpoints share the get_message prefix: NOTICE fetches the messages, while
	 * MSG_COUNT and NOTICE_SETLOOK call the _look and _setlook actions.
	 */
	public static final String GET_TOURISM_FESTIVAL_NOTICE = BASE_URL + "index.php?ac=androidapi&at=get_message";
	public static final String GET_TOURISM_FESTIVAL_MSG_COUNT = BASE_URL + "index.php?ac=androidapi&at=get_message_look";
	public static final String GET_TOURISM_FESTIVAL_NOTICE_SETLOOK = BASE_URL + "index.php?ac=androidapi&at=get_message_setlook";
	public static final String GET_TOURISM_TEL = BASE_URL + "index.php?ac=androidapi&at=get_lyj_tel";

	/**
	 * Identical URL to GET_TOURISM_TEL.
	 */
	public static final String Tourism_Totline = BASE_URL + "index.php?ac=androidapi&at=get_lyj_tel";

	/**
	 * An absolute address outside BASE_URL, so changing the server base does not affect it.
	 */
	public static final String WEATHER_URL = "http://weather.123.duba.net/static/weather_info/101270506.html"; // 天气

	/**
	 * Category IDs as plain ints. The gap between 67 and 74 means they are not a contiguous range
	 * and can't be computed from an index.
	 */
	public static abstract class XichongType {
		public static final int NEWS_XC_ID = 65; // 西充新闻
		public static final int IMPRESSION_XC_ID = 66; // 每日印象
		public static final int FUNNY_XC_ID = 67; // 开心洗澡
		public static final int ECOLOGICAL_XC_ID = 74; // 生态西充
		public static final int FESTIVAL_XC_ID = 75; // 文化节庆
		public static final int SCENERY_XC_ID = 76; // 美景欣赏
		public static final int ALBUM_XC_ID = 77; // 西充相册
	}
}
