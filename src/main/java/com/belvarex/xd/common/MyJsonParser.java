/*
 * Turns one JSON response string into the entity objects the app reads, using Gson's tree model.
 * All the work happens at construction: the constructor stores a TYPE_ constant in nowType and
 * calls parse. parse copies the envelope fields state, code, uid, intro, time and focus_time, then
 * passes the data member to an array handler or an object handler chosen by nowType. Those
 * handlers fill this instance's result fields through getJsonString and the per-entity helpers,
 * and several helpers read nowType again to decide which keys to read and where each item goes.
 * Callers then read the results through getters; parse is private and only the constructors call
 * it, so each instance parses one string once.
 */
package com.belvarex.xd.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Activite;
import com.belvarex.xd.entity.Album;
import com.belvarex.xd.entity.Bounty;
import com.belvarex.xd.entity.Dynamic;
import com.belvarex.xd.entity.Expression;
import com.belvarex.xd.entity.Focus;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.Glamour;
import com.belvarex.xd.entity.HeartTestReport;
import com.belvarex.xd.entity.Homepage;
import com.belvarex.xd.entity.Intimate;
import com.belvarex.xd.entity.MainNewMessage;
import com.belvarex.xd.entity.Money;
import com.belvarex.xd.entity.Notice;
import com.belvarex.xd.entity.Photo;
import com.belvarex.xd.entity.RecommendApp;
import com.belvarex.xd.entity.Review;
import com.belvarex.xd.entity.Tag;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.entity.Version;
import com.belvarex.xd.entity.Vip;
import com.belvarex.xd.entity.Winner;
import com.belvarex.xd.entity.XDSysMsg;
import com.belvarex.xd.model.LineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results live in mutable fields that start as empty entities or empty lists, so a getter for a
 * part the response did not contain returns that empty default rather than null; noticeList is the
 * exception.
 */
public class MyJsonParser {

	/**
	 * Values for nowType; each one selects a branch in parse, in parseJsonArrayData, or in helpers
	 * such as parseDynamic, parsePhotoJson and parsedynamicCommentArray.
	 */
	public static final int TYPE_SYSMSG = 0;// 系统消息
	public static final int TYPE_USER = 1;// 用户

	public static final int TYPE_GETGIFT = 2;// 个人礼物
	public static final int TYPE_HOMEPAGE = 3;// 个人主页
	public static final int TYPE_ALBUMLIST = 4;// 专辑列表
	public static final int TYPE_PICLIST = 5;// 专辑照片列表
	public static final int TYPE_ACTIVITE = 6;// 活动列表
	public static final int TYPE_ACTIVITEDETIAL = 7;// 获取活动详情
	public static final int TYPE_TYPETAG = 8;// 所有标签
	
	public static final int TYPE_APPRECOMMEND = 9;// 获取应用推荐
	/**
	 * The only type for which parse reads the top-level object itself instead of the data member;
	 * see parseSinajson.
	 */
	public static final int TYPE_WEIBO = 10;//新浪授权后获取用户

	public static final int TYPE_MONYE = 11;// 获取消费明细
	public static final int TYPE_REPORT = 12;// 获取测试结果
	public static final int TYPE_MAINNEWMSG = 13;// 获取是否有最新消息
	public static final int TYPE_SET_BOUNTY = 14;// 获取悬赏礼包
	/**
	 * Envelope values copied from the top level of every response before data is handled; each is
	 * "" when its key is absent or can't be read as a string.
	 */
	private String state = "", code = "", intro = "", uid = "", time = "";
	/**
	 * parse never assigns this field; it changes only through setData.
	 */
	private String data = "";

	public static final int TYPE_VERSION_APP = 15;// 升级
	public static final int TYPE_HOMEPAGE_BG = 16;// 更换背景
	public static final int TYPE_VIP = 17;// vip
	public static final int TYPE_SHOPGIFT = 18;// 礼物商店
	public static final int TYPE_PHOTO_COMMENT = 19;// 获取照片评论
	public static final int TYPE_EXPRESSION_URL = 20;// 表情
	public static final int TYPE_VIP_BUY = 21;// 购买vip
	public static final int TYPE_PREVIOUS = 22;// 获取往期活动图片
	public static final int TYPE_NOTICE = 23;// 获取通知
	public static final int TYPE_DYNAMIC = 25;// 获取动态列表
	public static final int TYPE_DYNAMIC_DETAIL = 26;// 获取动态详细信息
	public static final int TYPE_SHOW = 27;// 获取秀一秀列表
	public static final int TYPE_MONYE_ACC = 28;// 获取积分规则及是否双倍
	public static final int TYPE_INTIMATE = 29;// 获取亲密度
	public static final int TYPE_GLAMOUR = 30;// 魅力榜
	public static final int TYPE_FOCUS = 31;// 聚焦资费
	public static final int TYPE_FOCUS_USERS = 32;// 聚焦用户
	public static final int TYPE_GLOBAL_FOCUS = 33;// 聚焦全球个数
	public static final int TYPE_IS_DATE = 34;// 判断是否约会中
	public static final int TYPE_INTIMATE_DETAIL = 35;// 亲密度详情
	/**
	 * Top-level focus_time of the envelope, read the same way as the fields above; parseUserData
	 * also stores a per-user focus_time separately.
	 */
	private String focus_time = "";

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getFocus_time() {
		return focus_time;
	}

	public void setFocus_time(String focus_time) {
		this.focus_time = focus_time;
	}

	/**
	 * Uses the default nowType of TYPE_USER, so an object in data becomes jsonUser and an array in
	 * data fills jsonUserList. Field initializers run before this body even when they appear later
	 * in the file, so every result field already holds its empty default when parse starts. Any
	 * exception is discarded without a trace, and fields parse had not reached keep those
	 * defaults.
	 */
	public MyJsonParser(String json) {
		try {
			parse(json);
		} catch (Exception e) {

		}

	}

	/**
	 * 
	 * @param json
	 * @param flag
	 *            解析类型，取值见 TYPE_ 常量
	 * 
	 */

	private int nowType = TYPE_USER;

	/**
	 * flag must be set before parse, because parse and the helpers it calls branch on nowType. An
	 * unknown flag still fills the envelope fields, but no data handler matches it.
	 */
	public MyJsonParser(String json, int flag) {
		try {
			this.nowType = flag;
			parse(json);
		} catch (Exception e) {
			// Only exceptions that escape parse reach here, such as input that is not a JSON
			// object; failures inside the data handlers are caught earlier in parse.
			e.printStackTrace();
		}
	}

	/**
	 * Filled in place by parseMainNewMsg for TYPE_MAINNEWMSG.
	 */
	private MainNewMessage jsonMainNewMsg = new MainNewMessage();

	public MainNewMessage getJsonMainNewMsg() {
		return jsonMainNewMsg;
	}

	public void setJsonMainNewMsg(MainNewMessage jsonMainNewMsg) {
		this.jsonMainNewMsg = jsonMainNewMsg;
	}

	/**
	 * Filled in place by parseVersion for TYPE_VERSION_APP.
	 */
	private Version version = new Version();

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * Replaced by parseUserData for TYPE_USER object data, by parseSinajson for TYPE_WEIBO, and by
	 * the info section of a homepage; parseGlamourData edits the existing instance instead.
	 */
	private User jsonUser = new User(); // parse后的user类

	public User getJsonUser() {
		return jsonUser;
	}

	public void setJsonUser(User jsonUser) {
		this.jsonUser = jsonUser;
	}

	// 悬赏礼包
	private Bounty bounty = new Bounty();

	/**
	 * Filled in place by parseBountyMsg for TYPE_SET_BOUNTY.
	 */
	public Bounty getBounty() {
		return bounty;
	}

	public void setBounty(Bounty bounty) {
		this.bounty = bounty;
	}

	/**
	 * Appended to by parseXDSysMsgData for TYPE_SYSMSG array data, one entry per array element.
	 */
	private List<XDSysMsg> xdSysMsgsList = new ArrayList<XDSysMsg>();

	public List<XDSysMsg> getXdSysMsgsList() {
		return xdSysMsgsList;
	}

	public void setXdSysMsgsList(List<XDSysMsg> xdSysMsgsList) {
		this.xdSysMsgsList = xdSysMsgsList;
	}

	private Homepage jsonHomepage = new Homepage(); // parse后的homepage类

	public Homepage getJsonHomepage() {
		return jsonHomepage;
	}

	public void setJsonHomepage(Homepage mJsonHomepage) {
		jsonHomepage = mJsonHomepage;
	}

	/**
	 * Shared by TYPE_USER array data and the visitorlist section of a homepage; both append
	 * through getUserList.
	 */
	private List<User> jsonUserList = new ArrayList<User>(); // parse后的userlist类

	public List<User> getJsonUserList() {
		return jsonUserList;
	}

	public void setJsonUserList(List<User> mJsonUserList) {
		jsonUserList = mJsonUserList;
	}

	/**
	 * Photo-wall entries keyed by Photo.getPosition(); a later photo with the same position
	 * replaces the earlier one, as traced in getPhotowall.
	 */
	private Map<String, Photo> jsonPhotoWallMap = new HashMap<String, Photo>(); // photo墙的实体类

	public Map<String, Photo> getJsonPhotoWallMap() {
		return jsonPhotoWallMap;
	}

	public void setJsonPhotoWallMap(Map<String, Photo> jsonPhotoWallMap) {
		this.jsonPhotoWallMap = jsonPhotoWallMap;
	}

	// 标签
	private List<Tag> jsonTagList = new ArrayList<Tag>();

	/**
	 * Appended to by parseTagList, from the homepage tags array or from system_tags for
	 * TYPE_TYPETAG.
	 */
	public List<Tag> getJsonTagList() {
		return jsonTagList;
	}

	public void setJsonTagList(List<Tag> jsonTagList) {
		this.jsonTagList = jsonTagList;
	}

	// 动态
	private Dynamic jsonDynamic = new Dynamic();

	/**
	 * The last Dynamic built by parseDynamic for any type other than TYPE_DYNAMIC_DETAIL; for a
	 * TYPE_DYNAMIC list that is the final element.
	 */
	public Dynamic getJsonDynamic() {
		return jsonDynamic;
	}

	public void setJsonDynamic(Dynamic jsonDynamic) {
		this.jsonDynamic = jsonDynamic;
	}

	// 动态中所有评论
	private List<Dynamic> photoCommentList = new ArrayList<Dynamic>();

	/**
	 * Comments appended by parsedynamicCommentArray when nowType is TYPE_PHOTO_COMMENT.
	 */
	public List<Dynamic> getPhotoCommentList() {
		return photoCommentList;
	}

	public void setPhotoCommentList(List<Dynamic> photoCommentList) {
		this.photoCommentList = photoCommentList;
	}

	// 关注用户列表
	private List<User> jsonFocusUserList = new ArrayList<User>();

	/**
	 * Appended to by getFocusUsersList for TYPE_FOCUS_USERS array data.
	 */
	public List<User> getJsonFocusUserList() {
		return jsonFocusUserList;
	}

	public void setJsonFocusUserList(List<User> jsonFocusUserList) {
		this.jsonFocusUserList = jsonFocusUserList;
	}

	// 用户秀一秀信息
	private Photo myshow = new Photo();

	/**
	 * Only its type is set here, from data.set.type in parseShowJson.
	 */
	public Photo getMyshow() {
		return myshow;
	}

	public void setMyshow(Photo myshow) {
		this.myshow = myshow;
	}

	// 用户秀列表
	private List<Photo> showList = new ArrayList<Photo>();

	/**
	 * Receives TYPE_SHOW list items and also every photo-wall photo from getPhotowall, so a
	 * homepage response fills it as well.
	 */
	public List<Photo> getShowList() {
		return showList;
	}

	public void setShowList(List<Photo> showList) {
		this.showList = showList;
	}

	// 用户全部动态
	private List<Dynamic> jsonDynamicList = new ArrayList<Dynamic>();

	/**
	 * Appended to by parseDynamic only when nowType is TYPE_DYNAMIC.
	 */
	public List<Dynamic> getJsonDynamicList() {
		return jsonDynamicList;
	}

	public void setJsonDynamicList(List<Dynamic> jsonDynamicList) {
		this.jsonDynamicList = jsonDynamicList;
	}

	// 动态详情
	private Dynamic jsonDynamicDetail = new Dynamic();

	/**
	 * Replaced by parseDynamic for TYPE_DYNAMIC_DETAIL, after which the detail's comments are
	 * appended to its comment list.
	 */
	public Dynamic getJsonDynamicDetail() {
		return jsonDynamicDetail;
	}

	public void setJsonDynamicDetail(Dynamic jsonDynamicDetail) {
		this.jsonDynamicDetail = jsonDynamicDetail;
	}

	// 获得礼物列表
	private ArrayList<Gift> jsonGiftList = new ArrayList<Gift>();

	/**
	 * Shared by TYPE_GETGIFT arrays, the homepage giftData section and the three gift-shop
	 * categories, all appended through parseGiftList.
	 */
	public ArrayList<Gift> getJsonGiftList() {
		return jsonGiftList;
	}

	public void setJsonGiftList(ArrayList<Gift> jsonGiftList) {
		this.jsonGiftList = jsonGiftList;
	}

	// 活动列表Map<String,List<Activite>>
	private Map<String, List<Activite>> activiteMap = new HashMap<String, List<Activite>>();

	/**
	 * Holds up to three keys: "join_or_end" when TYPE_ACTIVITE data is an array, and "hot" and
	 * "list" when it is an object with non-empty arrays under those names.
	 */
	public Map<String, List<Activite>> getActiviteMap() {
		return activiteMap;
	}

	public void setActiviteMap(Map<String, List<Activite>> activiteMap) {
		this.activiteMap = activiteMap;
	}

	// 活动详情
	private Activite activiteDetail = new Activite();

	/**
	 * Replaced by parseActivityData for TYPE_ACTIVITEDETIAL, the one type that also reads photos,
	 * winners and reviews.
	 */
	public Activite getActiviteDetail() {
		return activiteDetail;
	}

	public void setActiviteDetail(Activite activiteDetail) {
		this.activiteDetail = activiteDetail;
	}

	//活动往期图片
	private List<Photo> activiteHistoryPics = new ArrayList<Photo>();

	/**
	 * Appended to by parsePreviosPicArray for TYPE_PREVIOUS array data.
	 */
	public List<Photo> getActiviteHistoryPics() {
		return activiteHistoryPics;
	}

	public void setActiviteHistoryPics(List<Photo> activiteHistoryPics) {
		this.activiteHistoryPics = activiteHistoryPics;
	}

	//用户专辑列表
	private List<Album> jsonAlbumList = new ArrayList<Album>();

	/**
	 * Appended to by parseAlbumList for TYPE_ALBUMLIST array data.
	 */
	public List<Album> getJsonAlbumList() {
		return jsonAlbumList;
	}

	public void setJsonAlbumList(List<Album> jsonAlbumList) {
		this.jsonAlbumList = jsonAlbumList;
	}

	// 专辑图片列表
	private List<Photo> jsonPhotoList = new ArrayList<Photo>();

	/**
	 * Appended to by parseAlbumPicList for TYPE_PICLIST array data.
	 */
	public List<Photo> getJsonPhotoList() {
		return jsonPhotoList;
	}

	public void setJsonPhotoList(List<Photo> jsonPhotoList) {
		this.jsonPhotoList = jsonPhotoList;
	}

	//消费明细列表
	private List<Money> jsonMoneyList = new ArrayList<Money>();

	/**
	 * Appended to by parseMoneyList, from TYPE_MONYE array data or from the rule array of a
	 * TYPE_MONYE_ACC object.
	 */
	public List<Money> getJsonMoneyList() {
		return jsonMoneyList;
	}

	public void setJsonMoneyList(List<Money> jsonMoneyList) {
		this.jsonMoneyList = jsonMoneyList;
	}

	/**
	 * true only when a TYPE_MONYE_ACC response has is_double equal to "1".
	 */
	private boolean jsonMoneyDouble = false;

	public boolean getJsonMoneyDouble() {
		return jsonMoneyDouble;
	}

	public void setJsonMoneyDouble(boolean jsonMoneyDouble) {
		this.jsonMoneyDouble = jsonMoneyDouble;
	}

	//应用推荐列表
	private List<RecommendApp> jsonAppList = new ArrayList<RecommendApp>();

	/**
	 * Appended to by parseAppRecommendList for TYPE_APPRECOMMEND array data.
	 */
	public List<RecommendApp> getJsonAppList() {
		return jsonAppList;
	}

	public void setJsonAppList(List<RecommendApp> jsonAppList) {
		this.jsonAppList = jsonAppList;
	}

	/**
	 * vip列表
	 */
	private ArrayList<Vip> jsonVipList = new ArrayList<Vip>();

	/**
	 * Appended to by parseVipArray for TYPE_VIP array data.
	 */
	public ArrayList<Vip> getJsonVipList() {
		return jsonVipList;
	}

	public void setJsonVipList(ArrayList<Vip> jsonVipList) {
		this.jsonVipList = jsonVipList;
	}

	private Vip jsonVip = new Vip();

	/**
	 * Only vipTime is set here, by parseVip for TYPE_VIP_BUY.
	 */
	public Vip getJsonVip() {
		return jsonVip;
	}

	public void setJsonVip(Vip jsonVip) {
		this.jsonVip = jsonVip;
	}

	/**
	 * 表情列表
	 */
	private ArrayList<Expression> jsonExpressionList = new ArrayList<Expression>();

	/**
	 * Appended to by parseExpressionArray for TYPE_EXPRESSION_URL array data.
	 */
	public ArrayList<Expression> getJsonExpressionList() {
		return jsonExpressionList;
	}

	public void setJsonExpressionList(ArrayList<Expression> jsonExpressionList) {
		this.jsonExpressionList = jsonExpressionList;
	}

	// 聚焦列表
	private ArrayList<Focus> jsonFocusList = new ArrayList<Focus>();

	/**
	 * Appended to by parseFocusArray for TYPE_FOCUS array data.
	 */
	public ArrayList<Focus> getJsonFocusList() {
		return jsonFocusList;
	}

	public void setJsonFocusList(ArrayList<Focus> jsonFocusList) {
		this.jsonFocusList = jsonFocusList;
	}

	// 全球聚焦个数
	private Focus jsonFocus = new Focus();

	/**
	 * Filled in place by parseGlobalFocusNumber for TYPE_GLOBAL_FOCUS.
	 */
	public Focus getJsonFocus() {
		return jsonFocus;
	}

	public void setJsonFocus(Focus jsonFocus) {
		this.jsonFocus = jsonFocus;
	}

	// 心理测试报告
	private HeartTestReport jsonHeartTestReport = new HeartTestReport();

	/**
	 * Filled in place by parseReport for TYPE_REPORT; content entries are added to its existing
	 * content list.
	 */
	public HeartTestReport getJsonHeartTestReport() {
		return jsonHeartTestReport;
	}

	public void setJsonHeartTestReport(HeartTestReport jsonHeartTestReport) {
		this.jsonHeartTestReport = jsonHeartTestReport;
	}

	// 字符串的处理函数
	private String getJsonString(JsonObject jsonObject, String key) {
		// Every field read in this class goes through here unless it needs to keep an earlier
		// value. Any failure is caught and yields "": a missing key (get returns null), a JSON
		// null, or a value Gson can't read as a string. An empty string value also gives "".
		// Numbers and booleans come back as their text, so 3 gives "3" and true gives "true".
		String val = "";
		try {
			String temp = jsonObject.get(key).getAsString();
			if (temp.length() > 0)
				val = temp;
		} catch (Exception e) {
		}

		return val;
	}

	// 函数入口
	private void parse(String json) {
		JsonParser jsonparer = new JsonParser();
		// Throws when the text is not a JSON object; the constructor's catch then leaves every
		// field at its default, envelope fields included.
		JsonObject jsonObject = jsonparer.parse(json).getAsJsonObject();
		state = getJsonString(jsonObject, "state");
		code = getJsonString(jsonObject, "code");
		uid = getJsonString(jsonObject, "uid");
		intro = getJsonString(jsonObject, "intro");
		time = getJsonString(jsonObject, "time");
		focus_time = getJsonString(jsonObject, "focus_time");
		// TYPE_WEIBO skips the data member entirely, so for that type nothing below runs.
		if (nowType == TYPE_WEIBO) {
			parseSinajson(jsonObject);
		} else {
			try {
				// data may be an array or an object, so each of the two blocks tries one form and
				// the one that does not match throws and is caught. An empty array parses nothing,
				// which leaves the matching results at their defaults. An exception inside an
				// array handler also stops it at the element that failed and keeps the items
				// already added.
				JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
				if (jsonArray.size() > 0) {
					parseJsonArrayData(jsonArray);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JsonObject jsonDataObject;
			try {
				// Also runs for array responses. getAsJsonObject then throws and the log line
				// below is written, so that log also appears on responses that parsed correctly. A
				// missing data member fails both blocks the same way.
				jsonDataObject = jsonObject.get("data").getAsJsonObject();
				if (jsonDataObject != null) {
					if (nowType == TYPE_VERSION_APP) {
						parseVersion(jsonDataObject);
					} else if (nowType == TYPE_USER) {
						jsonUser = parseUserData(jsonDataObject);
					} else if (nowType == TYPE_HOMEPAGE) {
						parseHomepageData(jsonDataObject);
					} else if (nowType == TYPE_ACTIVITE) {
						parseActivite(jsonDataObject);
					} else if (nowType == TYPE_ACTIVITEDETIAL) {
						activiteDetail = parseActivityData(jsonDataObject);
					} else if (nowType == TYPE_TYPETAG) {
						parseTypeTag(jsonDataObject);
					} else if (nowType == TYPE_SHOW) {
						parseShowJson(jsonDataObject);
					} else if (nowType == TYPE_DYNAMIC_DETAIL) {
						parseDynamicDetail(jsonDataObject);
					} else if (nowType == TYPE_REPORT) {
						parseReport(jsonDataObject);
					} else if (nowType == TYPE_MAINNEWMSG) {
						parseMainNewMsg(jsonDataObject);
					} else if (nowType == TYPE_SET_BOUNTY) {
						parseBountyMsg(jsonDataObject);
					} else if (nowType == TYPE_MONYE_ACC) {
						parseAcc(jsonDataObject);
					} else if (nowType == MyJsonParser.TYPE_VIP_BUY) {
						parseVip(jsonDataObject);
					} else if (nowType == TYPE_SHOPGIFT) {
						parsegetGiftShopData(jsonDataObject);
					} else if (nowType == TYPE_INTIMATE) {
						parseIntimateData(jsonDataObject);
					} else if (nowType == TYPE_GLAMOUR) {
						parseGlamourData(jsonDataObject);
					} else if (nowType == TYPE_GLOBAL_FOCUS) {
						parseGlobalFocusNumber(jsonDataObject);
					} else if (nowType == TYPE_IS_DATE) {
						parseIsdate(jsonDataObject);
					} else if (nowType == TYPE_INTIMATE_DETAIL) {
						parseIntimateDetail(jsonDataObject);
					}
				}
			} catch (Exception e1) {
				// Also catches exceptions from a handler that fails part way, so a half-filled
				// result stays in place.
				MyLog.v("xd", "data解析出错obj2");
			}
		}

	}

	// 处理data数组
	private void parseJsonArrayData(JsonArray jsonArray) {
		// Only array-shaped data reaches here. Types without a case, for example TYPE_SHOW or
		// TYPE_HOMEPAGE, ignore array data.
		switch (nowType) {
		case TYPE_SYSMSG:
			parseXDSysMsgData(jsonArray);
			break;
		case TYPE_USER:
			getUserList(jsonArray);
			break;
		case TYPE_HOMEPAGE_BG:
			getPhotowall(jsonArray);
			break;
		case TYPE_PICLIST:
			parseAlbumPicList(jsonArray);
			break;
		case TYPE_ALBUMLIST:
			parseAlbumList(jsonArray);
			break;
		case TYPE_GETGIFT:
			parseGiftList(jsonArray);
			break;
		case TYPE_APPRECOMMEND:
			parseAppRecommendList(jsonArray);
			break;
		case TYPE_MONYE:
			parseMoneyList(jsonArray);
			break;
		case TYPE_ACTIVITE:
			// The array form of an activity response is stored under its own key, apart from the
			// "hot" and "list" keys that parseActivite uses for the object form.
			activiteMap.put("join_or_end", parseActivityArray(jsonArray));
			break;
		case TYPE_PHOTO_COMMENT:
			parsedynamicCommentArray(jsonArray);
			break;
		case TYPE_EXPRESSION_URL:
			parseExpressionArray(jsonArray);
			break;
		case TYPE_VIP:
			parseVipArray(jsonArray);
			break;
		case TYPE_FOCUS:
			parseFocusArray(jsonArray);
			break;
		case TYPE_FOCUS_USERS:
			getFocusUsersList(jsonArray);
			break;
		case TYPE_DYNAMIC:
			parseDynamicArray(jsonArray);
			break;
		case TYPE_PREVIOUS:
			parsePreviosPicArray(jsonArray);
			break;
		case TYPE_NOTICE:
			parseNoticeData(jsonArray);
			break;
		default:
			break;
		}
	}

	// 动态
	private void parseDynamicArray(JsonArray jsonArray) {
		// Called only for TYPE_DYNAMIC, so each parseDynamic call appends one entry to
		// jsonDynamicList along with its inline comments.
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			parseDynamic(jsonObject);
		}
	}

	// 动态详情
	private void parseDynamicDetail(JsonObject jsonObject) {
		// news must be parsed first because parseDynamic replaces jsonDynamicDetail with a new
		// Dynamic. Comments appended before that would be lost with the old object. If news is
		// missing, the exception reaches parse's catch and no comments are read.
		JsonObject nowjsonObject = jsonObject.get("news").getAsJsonObject();
		parseDynamic(nowjsonObject);

		try {
			// Comments are appended straight into jsonDynamicDetail's comment list by
			// parsedynamicCommentArray, so its return value is not needed here.
			JsonArray comment_list = jsonObject.get("list").getAsJsonArray();
			if (comment_list.size() > 0) {
				parsedynamicCommentArray(comment_list);
			}
		} catch (Exception e) {

		}

	}

	// 获取更新
	private void parseVersion(JsonObject versionJson) {
		// Each field falls back to "" through getJsonString; patchUrl and canPatch are touched
		// only when their keys exist.
		version.setUrl(getJsonString(versionJson, "url"));
		version.setVersion(getJsonString(versionJson, "version"));
		version.setForced(getJsonString(versionJson, "forced"));
		version.setMessage(getJsonString(versionJson, "message"));
		if (versionJson.has("patch")) {
			version.setPatchUrl(getJsonString(versionJson, "patch"));
		}
		// canPatch is set to true only for the string "1"; any other value leaves it as Version's
		// default.
		if (versionJson.has("is_patch")) {
			if (getJsonString(versionJson, "is_patch").equals("1")) {
				version.setCanPatch(true);
			}
		}
	}

	// json转为user 的函数
	private User parseUserData(JsonObject json) {
		// Builds a fresh User from one JSON object and returns it without touching instance
		// fields, so both single-user and list parsing can share it. Plain fields use
		// getJsonString and become "" when absent. Where several keys feed one setter, each is
		// tried in its own try block in a fixed order: a missing key keeps the earlier value, and
		// a present key overwrites it, so the last present key wins.
		User user = new User();
		LineInfo lineInfo = new LineInfo();
		user.setIs_video(getJsonString(json, "is_video"));
		user.setSex(getJsonString(json, "sex"));
		user.setStar(getJsonString(json, "star"));
		user.setAvatar(getJsonString(json, "avatar"));
		user.setX_point(getJsonString(json, "x_point"));
		user.setIsVip(getJsonString(json, "isVip"));
		user.setIs_vip(getJsonString(json, "is_vip"));
		user.setGlobal_time(getJsonString(json, "global_time"));
		user.setSum_charm(getJsonString(json, "sum_charm"));
		user.setRich(getJsonString(json, "rich"));

		user.setY_point(getJsonString(json, "y_point"));
		user.setLike_num(getJsonString(json, "like_num"));
		user.setHate_num(getJsonString(json, "hate_num"));
		user.setIs_do(getJsonString(json, "is_do"));
		user.setMood(getJsonString(json, "mood"));
		user.setDistance(getJsonString(json, "distance"));
		user.setIs_photo(getJsonString(json, "is_photo"));
		user.setPhoto_num(getJsonString(json, "photo_num"));
		user.setIs_online(getJsonString(json, "is_online"));
		user.setIs_freeze(getJsonString(json, "is_freeze"));
		user.setReason(getJsonString(json, "reason"));
		user.setFocus_time(getJsonString(json, "focus_time"));

		user.setAll_money(getJsonString(json, "all_money"));
		user.setFrozen_money(getJsonString(json, "frozen_money"));
		user.setNow_money(getJsonString(json, "now_money"));
		user.setUsed_money(getJsonString(json, "used_money"));
		user.setAction_time(getJsonString(json, "action_time"));

		user.setXd_number(getJsonString(json, "xd_number"));
		user.setSlogan_radio_time(getJsonString(json, "slogan_radio_time"));
		user.setScore(getJsonString(json, "score"));
		user.setMoney(getJsonString(json, "money"));

		user.setSina_uid(getJsonString(json, "sina_uid"));
		user.setQq_uid(getJsonString(json, "qq_uid"));
		user.setSource(getJsonString(json, "source"));

		user.setJob(getJsonString(json, "job"));

		user.setHeight(getJsonString(json, "height"));
		user.setSalary(getJsonString(json, "salary"));

		user.setMarital_status(getJsonString(json, "marital_status"));
		user.setBoold_type(getJsonString(json, "blood_type"));
		user.setHome(getJsonString(json, "home"));
		user.setAddress(getJsonString(json, "address"));
		user.setMobile_type(getJsonString(json, "mobile_type"));

		user.setExp_now(getJsonString(json, "exp_now"));
		user.setVip(getJsonString(json, "vip"));
		user.setVipTime(getJsonString(json, "vipTime"));
		user.setBirthday(getJsonString(json, "birthday"));
		user.setBackground(getJsonString(json, "background"));
		user.setAge(getJsonString(json, "age"));
		user.setLevel(getJsonString(json, "level"));
		user.setExp_need(getJsonString(json, "exp_need"));
		user.setAvg_score(getJsonString(json, "avg_score"));
		user.setIs_new(getJsonString(json, "is_new"));
		user.setBackground_url(getJsonString(json, "background_url"));
		user.setSchool(getJsonString(json, "school"));
		user.setBrithday(getJsonString(json, "brithday"));
		user.setReward(getJsonString(json, "reward"));
		user.setLogin_token(getJsonString(json, "login_token"));
		user.setCharm(getJsonString(json, "charm"));
		user.setTo_him_cohesion(getJsonString(json, "to_him_cohesion"));
		// hasSetLine is true only when is_station is exactly "1"; a missing key gives "" and
		// therefore false.
		user.setHasSetLine(getJsonString(json, "is_station").equals("1"));
		// getAsInt is not wrapped in a try here, so a non-numeric is_pay throws out of this
		// method. In a TYPE_USER array that ends getUserList at that element, and the users
		// already appended stay in jsonUserList.
		if (json.has("is_pay")) {
			user.setIs_pay(json.get("is_pay").getAsInt());
		}

		// Precedence for the id: uid, then id, then users_id. For example {"uid":"5","id":"9"}
		// ends with id "9", and {"uid":"5"} alone ends with "5".
		try {
			user.setId(json.get("uid").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setId(json.get("id").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setId(json.get("users_id").getAsString());
		} catch (Exception e2) {
		}
		// slogan_text is overwritten by slogan and then by nick, so when nick is present the
		// slogan text holds the nick.
		try {
			user.setSlogan_text(json.get("slogan_text").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setSlogan_text(json.get("slogan").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setSlogan_text(json.get("nick").getAsString());
		} catch (Exception e) {
		}
		// slogan_radio_url wins over audio_slogan when both are present.
		try {
			user.setSlogan_radio_url(json.get("audio_slogan").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setSlogan_radio_url(json.get("slogan_radio_url").getAsString());
		} catch (Exception e) {
		}
		// name, read next, overwrites username when both are present.
		try {// 用户昵称
			user.setUsername(json.get("username").getAsString());
		} catch (Exception e) {
		}

		try {
			user.setUsername(json.get("name").getAsString());
		} catch (Exception e) {
		}
		// exp_least overwrites last_login_time when both keys are present.
		try {
			user.setLastLoginTime(json.get("last_login_time").getAsString());
		} catch (Exception e) {
		}
		try {
			user.setLastLoginTime(json.get("exp_least").getAsString());

		} catch (Exception e) {
		}
		/**
		 * set line
		 */
		lineInfo.setStartProvice(getJsonString(json, "start_province"));
		lineInfo.setStartCity(getJsonString(json, "start_city"));
		lineInfo.setStartTime(getJsonString(json, "start_time"));
		lineInfo.setEndProvice(getJsonString(json, "end_province"));
		lineInfo.setEndCity(getJsonString(json, "end_city"));
		lineInfo.setEndTime(getJsonString(json, "end_time"));
		// The route fields are always read, so a user object without them still gets a LineInfo
		// whose fields are all "".
		user.setLineInfo(lineInfo);
		return user;
	}

	// 系统消息的解析
	private void parseXDSysMsgData(JsonArray xdMsgJsonArray) {
		// Builds one XDSysMsg for each array element and appends it to xdSysMsgsList.
		for (int i = 0; i < xdMsgJsonArray.size(); i++) {
			XDSysMsg xdSysmsg = new XDSysMsg();
			// If the element is not an object, the first getAsJsonObject throws before any setter
			// runs, and the message keeps XDSysMsg's defaults.
			try {
				JsonObject jsonObj = xdMsgJsonArray.get(i).getAsJsonObject();
				xdSysmsg.setId(getJsonString(jsonObj, "id"));
				xdSysmsg.setSend_users_id(getJsonString(jsonObj,
						"send_users_id"));
				xdSysmsg.setIntro(getJsonString(jsonObj, "intro"));
				xdSysmsg.setType(getJsonString(jsonObj, "type"));
				xdSysmsg.setAdd_time(getJsonString(jsonObj, "add_time"));
				xdSysmsg.setFlag(getJsonString(jsonObj, "flag"));
				xdSysmsg.setRead_time(getJsonString(jsonObj, "read_time"));
				xdSysmsg.setNoread_num(getJsonString(jsonObj, "noread_num"));
				xdSysmsg.setName(getJsonString(jsonObj, "name"));
				xdSysmsg.setUsername(getJsonString(jsonObj, "username"));
				xdSysmsg.setAvatar(getJsonString(jsonObj, "avatar"));
				xdSysmsg.setAction_time(getJsonString(jsonObj, "action_time"));
				xdSysmsg.setSex(getJsonString(jsonObj, "sex"));
				xdSysmsg.setUrl(getJsonString(jsonObj, "url"));
				xdSysmsg.setSend_name(getJsonString(jsonObj, "send_name"));

				xdSysmsg.setUsers_id(getJsonString(jsonObj, "users_id"));
				xdSysmsg.setGet_name(getJsonString(jsonObj, "get_name"));
				xdSysmsg.setGet_id(getJsonString(jsonObj, "get_id"));
				xdSysmsg.setDynamicId(getJsonString(jsonObj, "dynamicId"));

				xdSysmsg.setRadio_time(getJsonString(jsonObj, "radio_time"));

				xdSysmsg.setCats(getJsonString(jsonObj, "cats"));

			} catch (Exception e) {
			}
			// age is set first and then overwritten by money when that key exists; for
			// {"age":"20","money":"50"} the stored age is "50".
			try {
				xdSysmsg.setAge(xdMsgJsonArray.get(i).getAsJsonObject()
						.get("age").getAsString());
			} catch (Exception e) {
			}
			try {
				xdSysmsg.setAge(xdMsgJsonArray.get(i).getAsJsonObject()
						.get("money").getAsString());
			} catch (Exception e) {
			}

			// Added even when every read above failed, so the list length always equals the array
			// size.
			xdSysMsgsList.add(xdSysmsg);
		}
	}

	// 新浪授权用户的解析
	private void parseSinajson(JsonObject sinaJsonObject) {
		// 用户信息
		jsonUser = new User();
		// TYPE_WEIBO responses carry the user beside the envelope rather than in data, so these
		// keys are read from the top-level object, starting from a fresh User.
		jsonUser.setAvatar(getJsonString(sinaJsonObject, "avatar"));
		jsonUser.setXd_number(getJsonString(sinaJsonObject, "xd_number"));
		jsonUser.setSex(getJsonString(sinaJsonObject, "sex"));
		jsonUser.setUsername(getJsonString(sinaJsonObject, "username"));
		jsonUser.setBirthday(getJsonString(sinaJsonObject, "birthday"));

		// The isreg flag is stored through setIs_video, so callers read it back from the is_video
		// field.
		jsonUser.setIs_video(getJsonString(sinaJsonObject, "isreg"));
		jsonUser.setLogin_token(getJsonString(sinaJsonObject, "login_token"));
	}

	// 个人主页的解析
	private void parseHomepageData(JsonObject userHomepageJson) {
		// 用户信息
		try {
			// info is required for the user. If info is missing or parseUserData throws, jsonUser
			// keeps its previous value and sign is not set. Each section below has its own try, so
			// one malformed section does not stop the others.
			jsonUser = parseUserData(userHomepageJson.getAsJsonObject("info"));
			jsonUser.setSign(getJsonString(userHomepageJson, "sign"));
		} catch (Exception e) {
		}
		// Flat homepage values come from the data object itself, not from info; cohesion_new is
		// stored as the gift value.
		jsonHomepage
				.setVisitor_finish(getJsonString(userHomepageJson,
						"visitor_finish"));
		jsonHomepage.setDegree(getJsonString(userHomepageJson, "degree"));
		jsonHomepage.setBe_visitor_finish(getJsonString(userHomepageJson,
				"be_visitor_finish"));
		jsonHomepage.setFriends(getJsonString(userHomepageJson, "friends"));
		jsonHomepage.setGift(getJsonString(userHomepageJson, "cohesion_new"));
		jsonHomepage.setTo_him_cohesion(getJsonString(userHomepageJson,
				"to_him_cohesion"));
		jsonHomepage.setIs_date(getJsonString(userHomepageJson, "is_date"));
		// The blacklist values are filled only when blacklist is an object; otherwise Homepage
		// keeps its defaults for them.
		try {
			JsonObject jo = userHomepageJson.getAsJsonObject("blacklist");
			jsonHomepage.setBlack(getJsonString(jo, "flag"));
			jsonHomepage.setBlack_send(getJsonString(jo, "send_users_id"));
			jsonHomepage.setBlack_get(getJsonString(jo, "get_users_id"));
		} catch (Exception e) {
		}

		// 用户的访客列表
		try {
			// Visitors go into jsonUserList, the same list TYPE_USER array data uses.
			JsonArray jsonArray = userHomepageJson.get("visitorlist")
					.getAsJsonArray();
			if (jsonArray != null) {
				getUserList(jsonArray);
			}
		} catch (Exception e1) {
		}

		// 用户的相册
		try {
			// nowType is TYPE_HOMEPAGE here, so parsePhotoJson keys each photo by its "position"
			// value, and every photo also lands in showList.
			JsonArray jsonArray = userHomepageJson.get("photo_wall")
					.getAsJsonArray();
			if (jsonArray != null) {
				getPhotowall(jsonArray);
			}
		} catch (Exception e1) {
		}
		// 用户的自定义标签（已选择
		try {
			JsonArray jsonArray = userHomepageJson.get("tags")
					.getAsJsonArray();
			if (jsonArray != null) {
				parseTagList(jsonArray);
			}
		} catch (Exception e1) {
		}
		// 用户的动态
		try {
			// With nowType TYPE_HOMEPAGE, parseDynamic stores the result in jsonDynamic and does
			// not read inline comments.
			parseDynamic(userHomepageJson.get("dynamic").getAsJsonObject());
		} catch (Exception e1) {
		}
		// 用户的礼物
		try {
			JsonArray jsonArray = userHomepageJson.get("giftData")
					.getAsJsonArray();
			if (jsonArray != null) {
				parseGiftList(jsonArray);
			}
		} catch (Exception e1) {
		}
		// 获取亲密度列表
		try {
			// Each cohesion entry is appended to mJsonIntimateList, which TYPE_INTIMATE also
			// fills; a non-object entry ends the loop at that point.
			JsonArray mJsonArray = userHomepageJson.get("cohesion")
					.getAsJsonArray();
			for (int i = 0; i < mJsonArray.size(); i++) {
				mJsonIntimateList
						.add(parseIntimateJsonObj(mJsonArray.get(i)
								.getAsJsonObject()));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds one Dynamic and stores it according to nowType: TYPE_DYNAMIC also reads inline
	 * comments and appends the Dynamic to jsonDynamicList, and every type then assigns it to
	 * jsonDynamicDetail or jsonDynamic. Called for TYPE_DYNAMIC list items, TYPE_DYNAMIC_DETAIL
	 * news and the homepage dynamic section.
	 */
	private void parseDynamic(JsonObject jsonObject) {

		Dynamic dynamic = new Dynamic();
		dynamic.setAddtime(getJsonString(jsonObject, "addtime"));
		dynamic.setIntro(getJsonString(jsonObject, "intro"));
		dynamic.setRadio_time(getJsonString(jsonObject, "radio_time"));
		dynamic.setAudio(getJsonString(jsonObject, "audio"));
		dynamic.setPicture(getJsonString(jsonObject, "picture"));
		dynamic.setId(getJsonString(jsonObject, "id"));
		dynamic.setAge(getJsonString(jsonObject, "age"));
		dynamic.setComment_count(getJsonString(jsonObject, "comment_count"));
		dynamic.setSex(getJsonString(jsonObject, "sex"));
		dynamic.setAvatar(getJsonString(jsonObject, "avatar"));
		dynamic.setUsername(getJsonString(jsonObject, "username"));
		dynamic.setView_count(getJsonString(jsonObject, "view_count"));
		dynamic.setAddress(getJsonString(jsonObject, "address"));
		dynamic.setY_point(getJsonString(jsonObject, "y_point"));
		dynamic.setX_point(getJsonString(jsonObject, "x_point"));
		dynamic.setType(getJsonString(jsonObject, "type"));
		dynamic.setPid(getJsonString(jsonObject, "pid"));
		dynamic.setAid(getJsonString(jsonObject, "aid"));
		dynamic.setUid(getJsonString(jsonObject, "uid"));
		dynamic.setY_point(getJsonString(jsonObject, "y_point"));
		dynamic.setEmo_id(getJsonString(jsonObject, "emotion_id"));
		dynamic.setEmo_url(getJsonString(jsonObject, "emotion_url"));
		dynamic.setSend_gift_uid(getJsonString(jsonObject, "send_gift_uid"));
		try {

			// Only list items read inline comments. For TYPE_DYNAMIC, parsedynamicCommentArray
			// returns a new list instead of touching shared state, and it is set on this Dynamic
			// only when non-empty.
			if (nowType == MyJsonParser.TYPE_DYNAMIC) {
				try {
					JsonArray comment_list = jsonObject.get("comment_list")
							.getAsJsonArray();
					if (comment_list.size() > 0) {
						dynamic.setComment_list(parsedynamicCommentArray(comment_list));
					}
				} catch (Exception e) {

				}
			}

			// The append happens even when the comment block failed, because that block has its
			// own catch.
			if (nowType == MyJsonParser.TYPE_DYNAMIC) {
				jsonDynamicList.add(dynamic);
			}

		} catch (Exception e) {
		}

		// This assignment runs for every type, so for TYPE_DYNAMIC jsonDynamic ends up holding the
		// last list item.
		if (nowType == MyJsonParser.TYPE_DYNAMIC_DETAIL) {
			jsonDynamicDetail = dynamic;
		} else {
			jsonDynamic = dynamic;
		}

	}

	// 动态评论列表
	private List<Dynamic> parsedynamicCommentArray(JsonArray jsonArray) {
		// Where each comment goes depends on nowType. TYPE_DYNAMIC collects into a new list that
		// is returned. TYPE_DYNAMIC_DETAIL appends to jsonDynamicDetail's comment list and
		// TYPE_PHOTO_COMMENT to photoCommentList, and each returns that shared list. For any other
		// type the comments are built and then dropped, and an empty list is returned.
		List<Dynamic> list = new ArrayList<Dynamic>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			Dynamic dynamic = new Dynamic();
			dynamic.setId(getJsonString(jsonObject, "id"));
			dynamic.setUid(getJsonString(jsonObject, "uid"));
			dynamic.setAid(getJsonString(jsonObject, "aid"));
			dynamic.setPid(getJsonString(jsonObject, "pid"));
			dynamic.setType(getJsonString(jsonObject, "type"));
			dynamic.setIntro(getJsonString(jsonObject, "intro"));
			dynamic.setPicture(getJsonString(jsonObject, "picture"));
			dynamic.setAudio(getJsonString(jsonObject, "audio"));
			dynamic.setX_point(getJsonString(jsonObject, "x_point"));
			dynamic.setY_point(getJsonString(jsonObject, "y_point"));
			dynamic.setAddress(getJsonString(jsonObject, "address"));
			dynamic.setAddtime(getJsonString(jsonObject, "addtime"));
			dynamic.setUsername(getJsonString(jsonObject, "username"));
			dynamic.setAvatar(getJsonString(jsonObject, "avatar"));
			dynamic.setSex(getJsonString(jsonObject, "sex"));
			dynamic.setAge(getJsonString(jsonObject, "age"));
			dynamic.setExpression(getJsonString(jsonObject, "expression"));
			dynamic.setAddtime(getJsonString(jsonObject, "addtime"));
			dynamic.setRadio_time(getJsonString(jsonObject, "radio_time"));
			dynamic.setAudio_time(getJsonString(jsonObject, "audio_time"));

			// Items are stored inside the loop, so if a later element is not an object and throws,
			// the earlier comments are already in the shared lists.
			if (nowType == MyJsonParser.TYPE_DYNAMIC) {
				list.add(dynamic);
			} else if (nowType == MyJsonParser.TYPE_DYNAMIC_DETAIL) {
				jsonDynamicDetail.getComment_list().add(dynamic);
			} else if (nowType == MyJsonParser.TYPE_PHOTO_COMMENT) {
				photoCommentList.add(dynamic);
			}

		}
		// Picks the return value to match where the items went; the TYPE_DYNAMIC branch is empty
		// because list already holds them.
		if (nowType == MyJsonParser.TYPE_DYNAMIC) {

		} else if (nowType == MyJsonParser.TYPE_DYNAMIC_DETAIL) {
			list = jsonDynamicDetail.getComment_list();
		} else if (nowType == MyJsonParser.TYPE_PHOTO_COMMENT) {
			list = photoCommentList;
		} else {
			list = new ArrayList<Dynamic>();
		}
		return list;

	}

	// 获取vip列表
	private List<Vip> parseVipArray(JsonArray jsonArray) {
		// Appends to jsonVipList and returns that same list; parseJsonArrayData ignores the return
		// value, so callers read the result through getJsonVipList.
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			Vip vip = new Vip();
			vip.setTime(getJsonString(jsonObject, "time"));
			vip.setPrice(getJsonString(jsonObject, "price"));
			jsonVipList.add(vip);
		}
		return jsonVipList;

	}
	
	// 获取聚焦列表
	private List<Focus> parseFocusArray(JsonArray jsonArray) {
		// Same pattern as parseVipArray: appends to jsonFocusList and returns it, and the caller
		// ignores the return value.
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			Focus focus = new Focus();
			focus.setHour(getJsonString(jsonObject, "hour"));
			focus.setId(getJsonString(jsonObject, "id"));
			focus.setPrice(getJsonString(jsonObject, "price"));
			focus.setTitle(getJsonString(jsonObject, "title"));
			jsonFocusList.add(focus);
		}
		return jsonFocusList;

	}

	// 表情的解析
	private List<Expression> parseExpressionArray(JsonArray jsonArray) {
		// Appends each expression to jsonExpressionList and returns that list; the return value
		// goes unused in parseJsonArrayData.
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			Expression expression = new Expression();
			expression.setId(getJsonString(jsonObject, "id"));
			expression.setTitle(getJsonString(jsonObject, "title"));
			expression.setIs_buy(getJsonString(jsonObject, "is_buy"));
			expression.setType(getJsonString(jsonObject, "type"));
			expression.setPrice(getJsonString(jsonObject, "price"));
			expression.setVip_price(getJsonString(jsonObject, "vip_price"));
			expression.setAvatar(getJsonString(jsonObject, "avatar"));
			expression.setAndroid_1280_720_j(getJsonString(jsonObject,"android_1280_720_j"));
			expression.setAndroid_1280_720_x(getJsonString(jsonObject,"android_1280_720_x"));
			expression.setAndroid_320_480_j(getJsonString(jsonObject,"android_320_480_j"));
			expression.setAndroid_320_480_x(getJsonString(jsonObject,"android_320_480_x"));
			expression.setAndroid_480_800_j(getJsonString(jsonObject,"android_480_800_j"));
			expression.setAndroid_480_800_x(getJsonString(jsonObject,"android_480_800_x"));
			// The animated image comes from gif_url and the still one from static_url, stored as
			// url and url_static.
			expression.setUrl(getJsonString(jsonObject, "gif_url"));
			expression.setPfile(getJsonString(jsonObject, "pfile"));
			expression.setPid(getJsonString(jsonObject, "pid"));
			expression.setEtime(getJsonString(jsonObject, "etime"));
			expression.setUrl_static(getJsonString(jsonObject, "static_url"));
			jsonExpressionList.add(expression);
		}
		return jsonExpressionList;

	}

	// 活动的解析
	private void parseActivite(JsonObject jsonObject) {
		// Each key has its own try and is stored only when it is a non-empty array, so a response
		// with only "list" leaves "hot" out of the map entirely.
		try {
			if (jsonObject.get("hot").getAsJsonArray().size() > 0) {
				activiteMap.put("hot", parseActivityArray(jsonObject.get("hot")
						.getAsJsonArray()));
			}
		} catch (Exception e) {
		}
		try {
			if (jsonObject.get("list").getAsJsonArray().size() > 0) {
				activiteMap.put("list", parseActivityArray(jsonObject.get(
						"list").getAsJsonArray()));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns a new list, so each map key gets its own list; an element that is not an object
	 * throws to the caller.
	 */
	private List<Activite> parseActivityArray(JsonArray jsonArray) {
		List<Activite> list = new ArrayList<Activite>();
		for (int i = 0; i < jsonArray.size(); i++) {
			list.add(parseActivityData(jsonArray.get(i).getAsJsonObject()));
		}
		return list;
	}

	/**
	 * Fills the flat fields for every type; the nested arrays below are read only for
	 * TYPE_ACTIVITEDETIAL, so list entries leave the Activite's photo, winner and review lists as
	 * Activite created them.
	 */
	private Activite parseActivityData(JsonObject jsonObject) {
		Activite activite = new Activite();
		activite.setId(getJsonString(jsonObject, "id"));
		activite.setUid(getJsonString(jsonObject, "uid"));
		activite.setTitle(getJsonString(jsonObject, "title"));
		activite.setHot_pic(getJsonString(jsonObject, "hot_pic"));
		activite.setPic(getJsonString(jsonObject, "pic"));
		activite.setList_pic(getJsonString(jsonObject, "list_pic"));
		activite.setAddress(getJsonString(jsonObject, "address"));
		activite.setBegin_time(getJsonString(jsonObject, "begin_time"));
		activite.setEnd_time(getJsonString(jsonObject, "end_time"));
		activite.setJoin_num(getJsonString(jsonObject, "join_num"));
		activite.setReview_num(getJsonString(jsonObject, "review_num"));
		activite.setJoined(getJsonString(jsonObject, "joined"));
		activite.setIntro(getJsonString(jsonObject, "intro"));
		activite.setUsername(getJsonString(jsonObject, "username"));

		activite.setUrl(getJsonString(jsonObject, "url"));
		activite.setType(getJsonString(jsonObject, "type"));
		activite.setWebpage_url(getJsonString(jsonObject, "webpage_url"));
		activite.setTrue_name(getJsonString(jsonObject, "true_name"));
		activite.setMobile(getJsonString(jsonObject, "mobile"));
		activite.setPicNum(getJsonString(jsonObject, "picNum"));
		activite.setAwards(getJsonString(jsonObject, "awards"));
		activite.setAdd_time(getJsonString(jsonObject, "add_time"));

		activite.setComment(getJsonString(jsonObject, "comment"));
		activite.setPraise(getJsonString(jsonObject, "praise"));
		activite.setPraiseFlag(getJsonString(jsonObject, "praiseFlag"));
		activite.setPhoto_num(getJsonString(jsonObject, "photo_num"));
		activite.setUpload(getJsonString(jsonObject, "upload"));

		// Each nested array has its own try block, so a missing official_photo still lets photo,
		// winner and review be read; the photo arrays hold plain URL strings.
		if (nowType == TYPE_ACTIVITEDETIAL) {
			try {
				JsonArray officialArray = jsonObject
						.get("official_photo").getAsJsonArray();
				if (officialArray.size() > 0) {
					for (int i = 0; i < officialArray.size(); i++) {
						activite.getOfficialphotoList().add(
								officialArray.get(i).getAsString());
					}
				}
			} catch (Exception e) {
			}

			try {
				JsonArray photoArray = jsonObject.get("photo").getAsJsonArray();
				if (photoArray.size() > 0) {
					for (int i = 0; i < photoArray.size(); i++) {
						activite.getPhotoList().add(
								photoArray.get(i).getAsString());
					}
				}
			} catch (Exception e) {
			}

			// Winner entries carry only id and avatar.
			try {
				JsonArray winnerPicArray = jsonObject.get("winner")
						.getAsJsonArray();
				if (winnerPicArray.size() > 0) {
					for (int i = 0; i < winnerPicArray.size(); i++) {
						JsonObject winnerObject = winnerPicArray.get(i)
								.getAsJsonObject();
						Winner winnerpic = new Winner();
						winnerpic.setId(getJsonString(winnerObject, "id"));
						winnerpic.setAvatar(getJsonString(winnerObject,
								"avatar"));
						activite.getWinnersList().add(winnerpic);
					}
				}
			} catch (Exception e) {
			}
			// Reviews go through parseWinnerComment, the same builder that TYPE_SHOW uses for
			// photo content.
			try {
				JsonArray reviewArray = jsonObject.get("review")
						.getAsJsonArray();
				if (reviewArray.size() > 0) {
					for (int i = 0; i < reviewArray.size(); i++) {
						activite.getReviewList().add(
								parseWinnerComment(reviewArray.get(i)
										.getAsJsonObject()));
					}
				}

			} catch (Exception e) {
			}
		}
		return activite;
	}

	// 评论的解析
	private Review parseWinnerComment(JsonObject jsonObject) {
		// Builds a Review from one object; used both for activity reviews and for the content
		// entries of a show photo.
		Review review = new Review();
		review.setId(getJsonString(jsonObject, "id"));
		review.setUsers_id(getJsonString(jsonObject, "users_id"));
		review.setAid(getJsonString(jsonObject, "aid"));
		review.setPic(getJsonString(jsonObject, "pic"));
		review.setIs_win(getJsonString(jsonObject, "is_win"));
		review.setIs_official(getJsonString(jsonObject, "is_official"));
		review.setUsername(getJsonString(jsonObject, "username"));
		review.setAdd_time(getJsonString(jsonObject, "add_time"));
		review.setAvatar(getJsonString(jsonObject, "avatar"));
		review.setType(getJsonString(jsonObject, "type"));
		review.setIntro(getJsonString(jsonObject, "intro"));
		review.setUid(getJsonString(jsonObject, "uid"));
		return review;
	}

	/**
	 * nowType is TYPE_PREVIOUS here, so parsePhotoJson reads only the common photo fields.
	 */
	private void parsePreviosPicArray(JsonArray jsonArray) {
		for (int i = 0; i < jsonArray.size(); i++) {
			activiteHistoryPics.add(parsePhotoJson(jsonArray.get(i).getAsJsonObject()));
		}

	}

	/**
	 * Shared by TYPE_USER arrays and homepage visitor lists; see parseUserData for how is_pay can
	 * end the loop early.
	 */
	private void getUserList(JsonArray jsonArray) {
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonUserList.add(parseUserData(jsonArray.get(i).getAsJsonObject()));
		}
	}

	// 拿取关注用户列表
	private void getFocusUsersList(JsonArray jsonArray) {
		// Same as getUserList, but stores into jsonFocusUserList for TYPE_FOCUS_USERS.
		for (int i = 0; i < jsonArray.size(); i++) {
			jsonFocusUserList.add(parseUserData(jsonArray.get(i)
					.getAsJsonObject()));
		}
	}

	// 照片的解析
	private Photo parsePhotoJson(JsonObject photoJsonObject) {
		// Reads the common photo fields first; the type-specific blocks below overwrite some of
		// them. For example, under TYPE_HOMEPAGE_BG a photo with id "7" and position "2" gets
		// position "7".
		Photo photo = new Photo();
		photo.setId(getJsonString(photoJsonObject, "id"));
		photo.setPic(getJsonString(photoJsonObject, "pic"));
		photo.setPosition(getJsonString(photoJsonObject, "position"));
		photo.setNum(getJsonString(photoJsonObject, "num"));
		photo.setType(getJsonString(photoJsonObject, "picType"));
		photo.setComment(getJsonString(photoJsonObject, "comment"));
		photo.setPraise(getJsonString(photoJsonObject, "praise"));
		photo.setPraiseFlag(getJsonString(photoJsonObject, "praiseFlag"));
		// Background photos use id as their position, so getPhotowall keys them by id; type comes
		// from pic_s and users_id from name.
		if (nowType == TYPE_HOMEPAGE_BG) {
			photo.setPosition(getJsonString(photoJsonObject, "id"));
			photo.setUsers_id(getJsonString(photoJsonObject, "name"));
			photo.setType(getJsonString(photoJsonObject, "pic_s"));
		} else if (nowType == MyJsonParser.TYPE_SHOW) {
			photo.setAdd_time(getJsonString(photoJsonObject, "add_time"));
			photo.setStart_time(getJsonString(photoJsonObject, "start_time"));
			photo.setEnd_time(getJsonString(photoJsonObject, "end_time"));
			photo.setType(getJsonString(photoJsonObject, "type"));
			// content is required for show items: without it get returns null, the exception
			// leaves parseShowArray at that item, and parse's catch logs it.
			photo.setPhotoList(parsePhotoJsonArray(photoJsonObject.get(
					"content").getAsJsonArray()));
		}
		return photo;
	}

	/**
	 * 获得礼物商店列表
	 */
	private void parsegetGiftShopData(JsonObject jsonObejct) {
		// The three categories are appended to jsonGiftList in this order. A missing key throws
		// and skips the categories after it, while the gifts already added stay in the list.
		parseGiftList(jsonObejct.get("Ordinary").getAsJsonArray());
		parseGiftList(jsonObejct.get("luxus").getAsJsonArray());
		parseGiftList(jsonObejct.get("festival").getAsJsonArray());
	}

	/**
	 * Appends to jsonGiftList without clearing it, which lets the homepage and the gift shop add
	 * several arrays in turn.
	 */
	private void parseGiftList(JsonArray giftJsonArray) {
		for (int i = 0; i < giftJsonArray.size(); i++) {
			Gift gift = parseGiftJson(giftJsonArray.get(i).getAsJsonObject());
			jsonGiftList.add(gift);
		}
	}

	/**
	 * 获得照片集合自定义
	 */
	private void getPhotowall(JsonArray photoJsonArray) {
		// Each photo goes both into the position-keyed map and into showList. Two photos with
		// position "1" leave one map entry, the second photo, and two showList entries.
		for (int i = 0; i < photoJsonArray.size(); i++) {
			Photo photo = parsePhotoJson(photoJsonArray.get(i).getAsJsonObject());
			jsonPhotoWallMap.put(photo.getPosition(), photo);
			showList.add(photo);
		}
	}

	private void parseShowJson(JsonObject showJsonObject) {
		// list is required: if it is missing, the exception reaches parse's catch and myshow's
		// type is not read.
		JsonArray jsonArrayShowList = showJsonObject.get("list")
				.getAsJsonArray();
		parseShowArray(jsonArrayShowList);
		// Optional; a missing set object leaves myshow's type at its default.
		try {
			myshow.setType(showJsonObject.get("set").getAsJsonObject()
					.get("type").getAsString());
		} catch (Exception e) {
		}
	}

	/**
	 * Converts show content into Review objects, not Photo objects, because content entries use
	 * the review fields.
	 */
	private List<Review> parsePhotoJsonArray(JsonArray jsonArray) {
		List<Review> photoList = new ArrayList<Review>();
		for (int i = 0; i < jsonArray.size(); i++) {
			photoList.add(parseWinnerComment(jsonArray.get(i).getAsJsonObject()));
		}
		return photoList;
	}

	/**
	 * nowType is TYPE_SHOW here, so every item also reads its times, its type and its content
	 * array.
	 */
	private void parseShowArray(JsonArray jsonArray) {
		for (int i = 0; i < jsonArray.size(); i++) {
			Photo photo = parsePhotoJson(jsonArray.get(i).getAsJsonObject());
			showList.add(photo);
		}
	}

	// 单个标签的解析函数
	private Tag parseTagJson(JsonObject tagJsonObject) {
		// Same builder for homepage tags and system tags; is_checked comes straight from the JSON
		// as a string.
		Tag tag = new Tag();
		tag.setId(getJsonString(tagJsonObject, "id"));
		tag.setTag(getJsonString(tagJsonObject, "tag"));
		tag.setType(getJsonString(tagJsonObject, "type"));
		tag.setTags(getJsonString(tagJsonObject, "tags"));
		tag.setTags_type_id(getJsonString(tagJsonObject, "tags_type_id"));
		tag.setIs_checked(getJsonString(tagJsonObject, "is_checked"));
		return tag;
	}

	/**
	 * Appends to jsonTagList without clearing it.
	 */
	private void parseTagList(JsonArray tagJsonArray) {
		for (int i = 0; i < tagJsonArray.size(); i++) {
			Tag tag = parseTagJson(tagJsonArray.get(i).getAsJsonObject());
			jsonTagList.add(tag);
		}
	}

	private void parseTypeTag(JsonObject typeTagJsonObject) {
		try {
			// A missing or non-array system_tags is caught here, and the tag list stays empty.
			JsonArray jsonArray = typeTagJsonObject.get("system_tags")
					.getAsJsonArray();
			parseTagList(jsonArray);
		} catch (Exception e) {

		}
	}

	// 单个礼物的操作
	private Gift parseGiftJson(JsonObject giftJsonObject) {
		// Builds one Gift; the avatar key is stored through setAvg.
		Gift gift = new Gift();
		gift.setSend_users_id(getJsonString(giftJsonObject, "send_users_id"));
		gift.setGet_users_id(getJsonString(giftJsonObject, "get_users_id"));
		gift.setGift_id(getJsonString(giftJsonObject, "gift_id"));
		gift.setSend_time(getJsonString(giftJsonObject, "send_time"));

		gift.setSend_users_name(getJsonString(giftJsonObject, "send_users_name"));
		gift.setCharm(getJsonString(giftJsonObject, "charm"));
		gift.setCohesion(getJsonString(giftJsonObject, "cohesion"));

		gift.setName(getJsonString(giftJsonObject, "name"));
		gift.setPic(getJsonString(giftJsonObject, "pic"));
		gift.setAvg(getJsonString(giftJsonObject, "avatar"));

		gift.setGid(getJsonString(giftJsonObject, "gid"));
		gift.setNum(getJsonString(giftJsonObject, "num"));
		gift.setType(getJsonString(giftJsonObject, "type"));
		gift.setValue(getJsonString(giftJsonObject, "value"));
		gift.setAdd_time(getJsonString(giftJsonObject, "add_time"));
		gift.setId(getJsonString(giftJsonObject, "id"));
		return gift;
	}

	// 用户专辑列表
	private void parseAlbumList(JsonArray albumJsonArray) {
		// Appends to jsonAlbumList, one Album per element.
		for (int i = 0; i < albumJsonArray.size(); i++) {
			Album album = parseAlbumJson(albumJsonArray.get(i).getAsJsonObject());
			jsonAlbumList.add(album);
		}
	}

	// 专辑单个解析
	private Album parseAlbumJson(JsonObject albumJsonObject) {
		// pic holds URL strings; a missing pic array leaves the album's URL list as Album created
		// it.
		Album album = new Album();
		album.setId(getJsonString(albumJsonObject, "id"));
		album.setTitle(getJsonString(albumJsonObject, "title"));
		album.setNum(getJsonString(albumJsonObject, "num"));
		album.setAlbum_type(getJsonString(albumJsonObject, "album_type"));
		album.setCohesion(getJsonString(albumJsonObject, "cohesion"));
		album.setTo_him_cohesion(getJsonString(albumJsonObject, "to_him_cohesion"));
		try {
			JsonArray jsonArray = albumJsonObject.get("pic").getAsJsonArray();
			for (int i = 0; i < jsonArray.size(); i++) {
				album.getPicUrlList().add(jsonArray.get(i).getAsString());
			}
		} catch (Exception e) {
		}
		return album;
	}

	// 图片的列表
	private void parseAlbumPicList(JsonArray picJsonArray) {
		// Called for TYPE_PICLIST, so parsePhotoJson reads only the common photo fields.
		for (int i = 0; i < picJsonArray.size(); i++) {
			Photo photo = parsePhotoJson(picJsonArray.get(i).getAsJsonObject());
			jsonPhotoList.add(photo);
		}
	}

	// 聊天选择列表
	private List<Album> chatGiftChoseList = new ArrayList<Album>();

	public List<Album> getChatGiftChoseList() {
		return chatGiftChoseList;
	}

	public void setChatGiftChoseList(List<Album> chatGiftChoseList) {
		this.chatGiftChoseList = chatGiftChoseList;
	}

	// 应用推荐的列表
	private void parseAppRecommendList(JsonArray appJsonArray) {
		// Appends to jsonAppList, one RecommendApp per element.
		for (int i = 0; i < appJsonArray.size(); i++) {
			RecommendApp recommendApp = parseRecommendAppJson(appJsonArray
					.get(i).getAsJsonObject());
			jsonAppList.add(recommendApp);
		}
	}

	// 推荐应用的单个解析
	private RecommendApp parseRecommendAppJson(JsonObject recommendAppJsonObject) {
		RecommendApp recommendApp = new RecommendApp();
		recommendApp.setId(getJsonString(recommendAppJsonObject, "id"));
		recommendApp.setTitle(getJsonString(recommendAppJsonObject, "title"));
		recommendApp.setName(getJsonString(recommendAppJsonObject, "name"));
		recommendApp
				.setPic_url(getJsonString(recommendAppJsonObject, "pic_url"));
		recommendApp.setUrl(getJsonString(recommendAppJsonObject, "url"));
		recommendApp.setType(getJsonString(recommendAppJsonObject, "type"));
		recommendApp.setAndroid_package(getJsonString(recommendAppJsonObject,
				"android_package"));
		recommendApp.setAndroid_url(getJsonString(recommendAppJsonObject,
				"android_url"));
		return recommendApp;
	}

	/**
	 * is_double counts as true only when it is the string "1"; the rule entries are appended to
	 * jsonMoneyList the same way as TYPE_MONYE items.
	 */
	private void parseAcc(JsonObject moneyJsonObject) {
		jsonMoneyDouble = getJsonString(moneyJsonObject, "is_double").equals(
				"1");
		try {
			parseMoneyList(moneyJsonObject.get("rule").getAsJsonArray());
		} catch (Exception e) {
		}
	}

	/**
	 * Sets only the VIP expiry on jsonVip; the other Vip fields keep their defaults.
	 */
	private void parseVip(JsonObject jsonObject) {
		jsonVip.setVipTime(getJsonString(jsonObject, "vipTime"));
	}

	// 积分的解析
	private void parseMoneyList(JsonArray moneyJsonArray) {
		// Appends to jsonMoneyList, which TYPE_MONYE and TYPE_MONYE_ACC both use.
		for (int i = 0; i < moneyJsonArray.size(); i++) {
			jsonMoneyList.add(parseMoneyJson(moneyJsonArray.get(i)
					.getAsJsonObject()));
		}
	}

	// 单个积分
	private Money parseMoneyJson(JsonObject moneyJsonObject) {
		// Builds one Money record; every field is a string, "" when absent.
		Money money = new Money();
		money.setType(getJsonString(moneyJsonObject, "type"));
		money.setFrom(getJsonString(moneyJsonObject, "from"));
		money.setTo(getJsonString(moneyJsonObject, "to"));
		money.setMoney(getJsonString(moneyJsonObject, "money"));
		money.setAction_time(getJsonString(moneyJsonObject, "action_time"));
		money.setIntro(getJsonString(moneyJsonObject, "intro"));
		money.setName(getJsonString(moneyJsonObject, "name"));
		money.setAdd_time(getJsonString(moneyJsonObject, "add_time"));
		return money;

	}

	// 心理测试报告的解析
	private void parseReport(JsonObject reportJson) {
		// The five scores are read first, so they remain set even when content is missing.
		jsonHeartTestReport
				.setAge_score(getJsonString(reportJson, "age_score"));
		jsonHeartTestReport.setBlood_score(getJsonString(reportJson,
				"blood_score"));
		jsonHeartTestReport.setZodiac_score(getJsonString(reportJson,
				"zodiac_score"));
		jsonHeartTestReport.setConstellation_score(getJsonString(reportJson,
				"constellation_score"));
		jsonHeartTestReport.setTags_score(getJsonString(reportJson,
				"tags_score"));
		try {
			// Each content entry becomes a map with exactly the keys "title" and "intro", each ""
			// when absent.
			JsonArray jsonarray = reportJson.get("content").getAsJsonArray();
			for (int i = 0; i < jsonarray.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title",
						getJsonString(jsonarray.get(i).getAsJsonObject(),
								"title"));
				map.put("intro",
						getJsonString(jsonarray.get(i).getAsJsonObject(),
								"intro"));
				jsonHeartTestReport.getContentList().add(map);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Copies the three new-item flags as strings.
	 */
	private void parseMainNewMsg(JsonObject mainNewMsgJsonObj) {
		jsonMainNewMsg.setNewActivity(getJsonString(mainNewMsgJsonObj,
				"newActivity"));
		jsonMainNewMsg
				.setNewMessage(getJsonString(mainNewMsgJsonObj, "newMessage"));
		jsonMainNewMsg.setNewGift(getJsonString(mainNewMsgJsonObj, "newGift"));
	}

	/**
	 * Copies the bounty values as strings, "" for each missing key.
	 */
	private void parseBountyMsg(JsonObject bountyJsonObj) {
		bounty.setLogin(getJsonString(bountyJsonObj, "login"));
		bounty.setInvate(getJsonString(bountyJsonObj, "invate"));
		bounty.setShare(getJsonString(bountyJsonObj, "share"));
		bounty.setRegister(getJsonString(bountyJsonObj, "register"));
		bounty.setAvatar(getJsonString(bountyJsonObj, "avatar"));
		bounty.setIsVideo(getJsonString(bountyJsonObj, "isVideo"));
		bounty.setInfo(getJsonString(bountyJsonObj, "info"));
		bounty.setSina(getJsonString(bountyJsonObj, "sina"));
		bounty.setQq(getJsonString(bountyJsonObj, "qq"));
	}

	/**
	 * Stays null unless a TYPE_NOTICE response carries a non-empty data array, since parse skips
	 * empty arrays; callers of getNoticeList must allow for null.
	 */
	private List<Notice> noticeList;

	public List<Notice> getNoticeList() {
		return noticeList;
	}

	private void parseNoticeData(JsonArray noticeArray) {

		// A new list is created on each call, sized to the array, so it holds exactly one Notice
		// per element.
		if (noticeArray != null) {
			int size = noticeArray.size();
			noticeList = new ArrayList<Notice>(size);
			for (int i = 0; i < size; i++) {
				final Notice notice = new Notice();
				final JsonObject obj = noticeArray.get(i).getAsJsonObject();
				try {
					final String temp = obj.get("id").getAsString();
					// A field is set only when StringUtils.isNotEmpty accepts the value; a missing
					// key throws and is caught, leaving the Notice default.
					if (StringUtils.isNotEmpty(temp)) {
						notice.setId(temp);
					}
				} catch (Exception e) {
				}
				try {
					final String temp = obj.get("content").getAsString();
					if (StringUtils.isNotEmpty(temp)) {
						notice.setContent(temp);
					}
				} catch (Exception e) {
				}
				try {
					final String temp = obj.get("aid").getAsString();
					if (StringUtils.isNotEmpty(temp)) {
						notice.setAid(temp);
					}
				} catch (Exception e) {
				}
				try {
					final String temp = obj.get("add_time").getAsString();
					if (StringUtils.isNotEmpty(temp)) {
						notice.setAddTime(temp);
					}
				} catch (Exception e) {
				}
				// The Notice is added even if all four reads failed.
				noticeList.add(notice);
			}
		}
	}

	/**
	 * 亲密度列表
	 */
	private List<Intimate> mJsonIntimateList = new ArrayList<Intimate>();

	/**
	 * Filled by TYPE_INTIMATE range entries and by the homepage cohesion section.
	 */
	public List<Intimate> getmJsonIntimateList() {
		return mJsonIntimateList;
	}

	public void setmJsonIntimateList(List<Intimate> mJsonIntimateList) {
		this.mJsonIntimateList = mJsonIntimateList;
	}

	/**
	 * 我的亲密度信息
	 */
	private Intimate mJsonMyIntimate = new Intimate();

	/**
	 * Replaced by the my object for TYPE_INTIMATE; TYPE_IS_DATE and TYPE_INTIMATE_DETAIL update it
	 * in place instead.
	 */
	public Intimate getmJsonMyIntimate() {
		return mJsonMyIntimate;
	}

	public void setmJsonMyIntimate(Intimate mJsonMyIntimate) {
		this.mJsonMyIntimate = mJsonMyIntimate;
	}

	/**
	 * 解析亲密度列表及我的亲密度信息
	 */
	private void parseIntimateData(JsonObject intimateDataJsonObj) {

		// range and my are read independently: a missing range still lets my be read, and the
		// reverse.
		try {
			JsonArray mJsonArray = intimateDataJsonObj.get("range")
					.getAsJsonArray();
			for (int i = 0; i < mJsonArray.size(); i++) {
				mJsonIntimateList.add(parseIntimateJsonObj(mJsonArray.get(i)
						.getAsJsonObject()));
			}
		} catch (Exception e) {
		}
		try {
			// Replaces mJsonMyIntimate only when my is an object; otherwise it stays the default
			// empty Intimate.
			mJsonMyIntimate = parseIntimateJsonObj(intimateDataJsonObj
					.get("my").getAsJsonObject());
		} catch (Exception e) {
		}
	}

	/**
	 * 解析亲密度Json对象
	 */
	private Intimate parseIntimateJsonObj(JsonObject intimateJsonObj) {
		// Builds one Intimate; shared by the ranking list, the my entry and the homepage cohesion
		// list.
		Intimate intimate = new Intimate();
		intimate.setAge(getJsonString(intimateJsonObj, "age"));
		intimate.setId(getJsonString(intimateJsonObj, "id"));
		intimate.setAvatar(getJsonString(intimateJsonObj, "avatar"));
		intimate.setSex(getJsonString(intimateJsonObj, "sex"));
		intimate.setUsername(getJsonString(intimateJsonObj, "username"));
		intimate.setSumCohesion(getJsonString(intimateJsonObj, "sumCohesion"));
		intimate.setIndex(getJsonString(intimateJsonObj, "index"));
		intimate.setValue(getJsonString(intimateJsonObj, "value"));
		intimate.setFromValue(getJsonString(intimateJsonObj, "fromValue"));
		intimate.setIs_date(getJsonString(intimateJsonObj, "is_date"));

		return intimate;
	}

	/**
	 * 魅力榜列表
	 */
	private List<Glamour> mJsonGlamourList = new ArrayList<Glamour>();

	public List<Glamour> getmJsonGlamourList() {
		return mJsonGlamourList;
	}

	public void setmJsonGlamourList(List<Glamour> mJsonGlamourList) {
		this.mJsonGlamourList = mJsonGlamourList;
	}

	/**
	 * 解析魅力榜列表数据
	 */
	private void parseGlamourData(JsonObject glamourDataJsonObj) {

		// Ranking entries are appended to mJsonGlamourList; the current user's charm, username and
		// avatar are then copied from info into jsonUser.
		try {
			JsonArray mJsonArray = glamourDataJsonObj.get("range")
					.getAsJsonArray();
			for (int i = 0; i < mJsonArray.size(); i++) {
				mJsonGlamourList.add(parseGlamourJsonObj(mJsonArray.get(i)
						.getAsJsonObject()));
			}
		} catch (Exception e) {
		}
		try {
			// Edits the existing jsonUser in place rather than replacing it. A missing info makes
			// the first get fail and skips all three setters.
			jsonUser.setCharm(getJsonString(
					glamourDataJsonObj.get("info").getAsJsonObject(), "charm"));
			jsonUser.setUsername(getJsonString(
					glamourDataJsonObj.get("info").getAsJsonObject(), "username"));
			jsonUser.setAvatar(getJsonString(
					glamourDataJsonObj.get("info").getAsJsonObject(), "avatar"));
		} catch (Exception e) {
		}
	}

	/**
	 * 全球聚焦个数解析
	 */
	private void parseGlobalFocusNumber(JsonObject jsonObject) {
		// Copies ten, one and display_time as strings.
		jsonFocus.setTen(getJsonString(jsonObject, "ten"));
		jsonFocus.setOne(getJsonString(jsonObject, "one"));
		jsonFocus.setDisplay_time(getJsonString(jsonObject, "display_time"));
	}

	/**
	 * 解析魅力榜数据Json对象
	 */
	private Glamour parseGlamourJsonObj(JsonObject glamourJsonObj) {
		// Builds one ranking entry; percent and index are kept as strings.
		Glamour glamour = new Glamour();
		glamour.setCharm(getJsonString(glamourJsonObj, "charm"));
		glamour.setUsername(getJsonString(glamourJsonObj, "username"));
		glamour.setSend_users_id(getJsonString(glamourJsonObj, "send_users_id"));
		glamour.setGift_id(getJsonString(glamourJsonObj, "gift_id"));
		glamour.setSex(getJsonString(glamourJsonObj, "sex"));
		glamour.setAge(getJsonString(glamourJsonObj, "age"));
		glamour.setAvatar(getJsonString(glamourJsonObj, "avatar"));

		glamour.setPercent(getJsonString(glamourJsonObj, "percent"));
		glamour.setIndex(getJsonString(glamourJsonObj, "index"));
		return glamour;
	}

	/**
	 * 是否约会中
	 */
	private void parseIsdate(JsonObject isDateJsonObj) {
		// Updates only these two fields of mJsonMyIntimate; for this type the cohesion key is
		// stored as sumCohesion.
		mJsonMyIntimate.setSumCohesion(getJsonString(isDateJsonObj, "cohesion"));
		mJsonMyIntimate.setIs_date(getJsonString(isDateJsonObj, "is_date"));
	}

	/**
	 * 解析亲密度详情
	 */
	private void parseIntimateDetail(JsonObject intimateDetailJsonObj) {
		// sum_cohesion is set first. Both my_info and you_info are required: if either is missing,
		// the exception reaches parse's catch, and only sumCohesion has been updated.
		mJsonMyIntimate.setSumCohesion(getJsonString(intimateDetailJsonObj,
				"sum_cohesion"));
		JsonObject myjson = intimateDetailJsonObj.get("my_info")
				.getAsJsonObject();
		JsonObject otherjson = intimateDetailJsonObj.get("you_info")
				.getAsJsonObject();
		// Age, avatar and username describe the other person, taken from you_info; fromValue takes
		// that person's cohesion, and value takes this user's cohesion from my_info.
		mJsonMyIntimate.setAge(getJsonString(otherjson, "age"));
		mJsonMyIntimate.setAvatar(getJsonString(otherjson, "avatar"));
		mJsonMyIntimate.setFromValue(getJsonString(otherjson, "cohesion"));
		mJsonMyIntimate.setValue(getJsonString(myjson, "cohesion"));
		mJsonMyIntimate.setUsername(getJsonString(otherjson, "username"));
	}
}
