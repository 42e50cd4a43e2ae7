/*
 * Integer ids for the app's screens, numbered 0 to 16, plus two RES_ codes.
 */
package com.belvarex.xd.ui;

/**
 * 界面编号常量
 */
public class UIUtil {
	/** 我的主页 */
	public static final int UI_MYHOMEPAGE = 0;
	/** 信息界面 */
	public static final int UI_CHATMSG = 1;
	/** 系统消息 */
	public static final int UI_SYSMSG = 2;
	/** 心动周边 */
	public static final int UI_XDNEARBY = 3;
	/** 周边 */
	public static final int UI_DYNAMIC_NEARBY = 4;
	/** 活动中心 */
	public static final int UI_ACTIVTY = 5;
	/** 排行榜 */
	public static final int UI_SHOW = 6;
	/** 积分中心 */
	public static final int UI_SCORE = 7;
	/** 好友推荐 */
	public static final int UI_RECOMMEND = 8;
	/** 我的货币 */
	public static final int UI_MONEY = 9;
	/** 商城 */
	public static final int UI_SHOPMALL = 10;
	/** 设置 */
	public static final int UI_SET = 11;
	/** 应用推荐 */
	public static final int UI_APP_RECOMMEND = 12;
	/** VIP */
	public static final int UI_VIP = 13;
	/** 全球关注 */
	public static final int UI_GLOBAL_FOCUS = 14;

	/** 定位第一步 */
	public static final int UI_LOCATION_FIRST = 15;
	/** 定位第二步 */
	public static final int UI_LOCATION = 16;

	/**
	 * Shares the value 16 with UI_LOCATION, so the two can't be told apart by value or used as
	 * case labels in the same switch.
	 */
	public static final int RES_SET_LINE = 16;
	public static final int RES_SET_LINE_TRY = 17;
}
