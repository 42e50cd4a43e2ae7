/*
 * Process-wide mutable state shared by every screen: plain public static fields with no
 * synchronization, set to defaults when the class loads and changed by whatever code assigns them.
 * BaseActivity.onActivityResult reads login_type and acts only on the value 1.
 */
package com.belvarex.xd;

import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局静态数据
 */
public class StaticPool {

	/** 当前登录用户 */
	public static User user = new User();

	/** 登录类型：0 未登录，1 游客登录后返回，2 已登录进入主界面，3 游客 */
	public static int login_type = 0;

	/** 用户等级 */
	public static int level = 0;

	/** 屏幕宽高 */
	public static int screenWidth = 0;
	/**
	 * Both stay 0 until some code assigns the measured size.
	 */
	public static int screenHeight = 0;

	/** 当前私信数 */
	public static int nowMessageNumber = 0;
	/** 全部未读消息数 */
	public static int allMessageNum = 0;

	/** 是否今天第一次登录 */
	public static boolean TOADY_FIRST_LOGIN = false;
	/** 是否已连接聊天服务器 */
	public static boolean ISCONNECTCHANTSERVER = false;

	/** 我的标签 */
	public static List<Tag> tagsList = new ArrayList<Tag>();

	/**
	 * The String fields start as empty strings rather than null, so calling equals or length on
	 * them does not throw before login fills them.
	 */
	public static String uid = "";
	public static String password = "";
	/** 登录后服务器返回的token */
	public static String loginToken = "";
	/** vip到期时间 */
	public static String vipTime = "";
	/** 要送礼物的对方uid */
	public static String other_uid = "";
	/** "1" 表示注册完成后给other_uid送礼物 */
	public static String regist_send_gift = "";
	/** 聚焦剩余时间 */
	public static String focus_Time = "";
	/** 当前聊天对象uid */
	public static String chatuid = "";
	/** 百度推送 */
	public static String baidu_uid = "";
	public static String baidu_channel = "";
	/** 定位信息 */
	public static String longitude = "";
	public static String latitude = "";
	public static String area = "";
	public static String address = "";
}
