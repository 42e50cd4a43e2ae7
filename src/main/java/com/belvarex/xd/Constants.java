/*
 * Holds the server endpoints and the province-to-city table. Each endpoint is BASE plus a module
 * segment, a slash and a method segment. Because every part is a literal, the compiler folds each
 * one into a single constant and inlines it into the classes that read it, so changing BASE or a
 * path needs those classes recompiled too. Entries are grouped by module segment and sorted by
 * constant name within each group. CITIES has 34 ragged rows of 3 to 38 names, so the inner index
 * must be bounded by CITIES[row].length.
 */
package com.belvarex.xd;

/**
 * 全局常量：接口地址（BASE + 模块名 + "/" + 方法名）、城市列表等
 */
public class Constants {

	/** 服务器地址 */
	public static final String BASE = "http://xd-api.example:18080/";

	/** 动态列表中每条动态最多显示 DYNAMIC_COMMENT_NUM - 1 条评论 */
	public static final int DYNAMIC_COMMENT_NUM = 4;

	// Public
	public static final String ACTIVITE_ACTION_URL = BASE + "Public/addactivation";
	/**
	 * The constant names and the method segments do not line up one to one (FORGET_GETCODE_URL
	 * ends in mforgetpass), so match endpoints by their path string, not by their name.
	 */
	public static final String FORGET_CHECK_URL = BASE + "Public/mforgetcheck";
	public static final String FORGET_GETCODE_URL = BASE + "Public/mforgetpass";
	/**
	 * Listed under Public although its name starts with FRIEND; the module segment decides the
	 * group, not the name prefix.
	 */
	public static final String FRIEND_SEARCH_PERSON_URL = BASE + "Public/search";
	public static final String LOGIN_MODIFY_PASSWORD_URL = BASE + "Public/editPassword";
	public static final String LOGIN_OUT_URL = BASE + "Public/logout";
	/**
	 * Comes after LOGIN_OUT_URL because each group is ordered alphabetically by constant name, not
	 * by path or by call order; new entries should keep that order.
	 */
	public static final String LOGIN_URL = BASE + "Public/login";
	/**
	 * Mobile registration uses regbymobile under a REGBY_ name, while mail registration uses
	 * regbyemail under a REGIST_ name, so the two paths are parallel but their names are not.
	 */
	public static final String REGBY_MOBILE_URL = BASE + "Public/regbymobile";
	public static final String REGIST_CHANNEL_URL = BASE + "Public/addreg";
	public static final String REGIST_MAIL_URL = BASE + "Public/regbyemail";
	public static final String REGIST_MOBILE_GET_CODE_URL = BASE + "Public/getmobilecode";
	public static final String REGIST_MOBILE_VALID_CODE_URL = BASE + "Public/validmobilecode";
	public static final String REGIST_PERFECT_INFO_URL = BASE + "Public/improveinformation";
	public static final String RESET_PASSWORD_URL = BASE + "Public/mforgetreset";

	// Users
	public static final String CHAT_BGLIST_URL = BASE + "Users/getChatBgList";
	/**
	 * Sits under Users, while HOMEPAGE_ADDBLACK_URL and HOMEPAGE_DELBLACK_URL sit under Friends
	 * and the HOMEPAGE_ invite constants under Setting; the HOMEPAGE_ prefix says nothing about
	 * the module.
	 */
	public static final String HOMEPAGE_USERREP_URL = BASE + "Users/userrep";
	public static final String SAVE_MOBILE_TYPE_URL = BASE + "Users/savemobiletype";
	public static final String TAG_SET_TAGS_URL = BASE + "Users/newtagsedit";
	public static final String UPLOADVIDEO_URL = BASE + "Users/videocheck";
	public static final String USER_HOMEPAGE_BG_LIST_URL = BASE + "Users/getBgList";
	public static final String USER_HOMEPAGE_GLAMOUR_DETAIL_URL = BASE + "Users/getCharmList";
	public static final String USER_HOMEPAGE_INFO_UPDATE = BASE + "Users/updateextend";
	public static final String USER_HOMEPAGE_INTIMATE_DETAIL_URL = BASE + "Users/getDetailCohesion";
	public static final String USER_HOMEPAGE_INTIMATE_URL = BASE + "Users/getCohesionRange";
	public static final String USER_HOMEPAGE_LEVEL_DETAIL = BASE + "Users/leveldetail";
	public static final String USER_HOMEPAGE_MATCH_REPORT_URL = BASE + "Users/degreerelist";
	public static final String USER_HOMEPAGE_MOOD_SET_URL = BASE + "Users/savemood";
	public static final String USER_HOMEPAGE_SIGN_URL = BASE + "Users/sign";
	public static final String USER_HOMEPAGE_SLOGAN_SET_URL = BASE + "Users/slogan";
	public static final String USER_HOMEPAGE_UPBIRTH_URL = BASE + "Users/upbirth";
	public static final String USER_HOMEPAGE_UPDATE_AUDIO_URL = BASE + "Users/slogan_audio";
	public static final String USER_HOMEPAGE_URL = BASE + "Users/homepage";
	public static final String USER_HOMEPAGE_VISITORLIST = BASE + "Users/visitorlist";
	public static final String USER_UPLOADAVATAR_URL = BASE + "Users/uploadavatar";
	public static final String VALIDATE_NEW_USER_LIST_URL = BASE + "Users/newvideolist";
	public static final String XDNEARBY_NOLOGIN_URL = BASE + "Users/getUnloginList";

	// TagsNew
	public static final String TAG_GET_TYPETAGS_URL = BASE + "TagsNew/style";

	// Commend
	public static final String USER_HOMEPAGE_HEART_ME_URL = BASE + "Commend/getDateList";
	/**
	 * The Commend group also holds USER_HOMEPAGE_HEART_ME_URL (Commend/getDateList), so
	 * date-related calls are split between this group and the Dating group further down.
	 */
	public static final String XDRECOMMEND_DODATE_URL = BASE + "Commend/dodate";
	public static final String XDRECOMMEND_GETID_URL = BASE + "Commend/getid";
	public static final String XDRECOMMEND_SCORE_LIST_URL = BASE + "Commend/getCommendUser";
	public static final String XDRECOMMEND_SCORE_URL = BASE + "Commend/scoring";
	public static final String XDRECOMMEND_URL = BASE + "Commend/index";

	// Photo
	public static final String USER_HOMEPAGE_ADD_ALBUM_URL = BASE + "Photo/albumadd";
	/**
	 * Several Photo constants lack the _URL suffix, so the suffix cannot be used to find
	 * endpoints; every String here built from BASE is one.
	 */
	public static final String USER_HOMEPAGE_ALBUMLIST = BASE + "Photo/getPhotoesIndex";
	public static final String USER_HOMEPAGE_ALBUM_UP = BASE + "Photo/editalbum";
	public static final String USER_HOMEPAGE_DELALBUM_URL = BASE + "Photo/delalbum";
	public static final String USER_HOMEPAGE_DELPIC_URL = BASE + "Photo/delpic";
	public static final String USER_HOMEPAGE_PICLIST = BASE + "Photo/photolist";
	public static final String USER_HOMEPAGE_PIC_COMMENT = BASE + "Photo/comment";
	public static final String USER_HOMEPAGE_PIC_COMMENTLIST = BASE + "Photo/commentList";
	public static final String USER_HOMEPAGE_PIC_PRAISE = BASE + "Photo/praise";
	public static final String USER_HOMEPAGE_SET_PHTOTWALL_URL = BASE + "Photo/setphotowall";

	// Upload
	public static final String UPLOADFILE_URL = BASE + "Upload/file";
	/**
	 * Same string as UPLOADFILE_URL above. They are separate constants, so editing one path leaves
	 * the callers of the other on the old value.
	 */
	public static final String UPLOAD_FILE = BASE + "Upload/file";

	// Activities
	public static final String ACTIVITE_ADDCOMMENT_URL = BASE + "Activities/addreview";
	public static final String ACTIVITE_ADD_URL = BASE + "Activities/add";
	public static final String ACTIVITE_ALBUM_URL = BASE + "Activities/album";
	/**
	 * ACTIVITE_ADDCOMMENT_URL (addreview) and this ActComment path are different methods, as are
	 * ACTIVITE_COMMENT_URL (reviewlist) and ACTIVITE_COMMENT_LIST (ActCommentList); none of them
	 * is an alias of another.
	 */
	public static final String ACTIVITE_COMMENT_ADD = BASE + "Activities/ActComment";
	public static final String ACTIVITE_COMMENT_LIST = BASE + "Activities/ActCommentList";
	public static final String ACTIVITE_COMMENT_URL = BASE + "Activities/reviewlist";
	public static final String ACTIVITE_DETAIL_URL = BASE + "Activities/detail";
	public static final String ACTIVITE_GETWINNER = BASE + "Activities/getwinner";
	public static final String ACTIVITE_HISTORY_URL = BASE + "Activities/previous";
	public static final String ACTIVITE_INVITE_URL = BASE + "Activities/invite";
	public static final String ACTIVITE_LIST_URL = BASE + "Activities/readlist";
	public static final String ACTIVITE_MYLIST_END_URL = BASE + "Activities/endlist";
	public static final String ACTIVITE_MYLIST_URL = BASE + "Activities/mylist";
	public static final String ACTIVITE_PEOPLELIST_URL = BASE + "Activities/peoplelist";
	public static final String ACTIVITE_PRAISE = BASE + "Activities/ActPraise";
	public static final String ACTIVITE_UPLOAD_URL = BASE + "Activities/upload";

	// Dynamic
	public static final String DYNAMIC_ADD_URL = BASE + "Dynamic/add";
	public static final String DYNAMIC_CITY_URL = BASE + "Dynamic/city";
	public static final String DYNAMIC_DETAIL_DELETE_URL = BASE + "Dynamic/del";
	public static final String DYNAMIC_DETAIL_URL = BASE + "Dynamic/detail";
	public static final String DYNAMIC_FRIENDS_URL = BASE + "Dynamic/index";
	public static final String DYNAMIC_XDNEARBY_URL = BASE + "Dynamic/vicinity";

	// Friends
	public static final String CHAT_IS_BLACK_URL = BASE + "Friends/isblack";
	public static final String FRIEND_ADD_FRIEND_URL = BASE + "Friends/add";
	public static final String FRIEND_CHECK_URL = BASE + "Friends/check";
	public static final String FRIEND_DEL_FRIEND_URL = BASE + "Friends/delfriends";
	public static final String FRIEND_GETLIST_URL = BASE + "Friends/readlist";
	public static final String FRIEND_RECOMMENDLIST_URL = BASE + "Friends/recommend";
	/**
	 * CHAT_IS_BLACK_URL opens this group and the two blacklist HOMEPAGE_ constants close it, so
	 * all blacklist paths share the Friends module despite their different prefixes.
	 */
	public static final String HOMEPAGE_ADDBLACK_URL = BASE + "Friends/addblack";
	public static final String HOMEPAGE_DELBLACK_URL = BASE + "Friends/delblack";

	// Gift
	public static final String GIFT_GET_SYS_URL = BASE + "Gift/mygift";
	public static final String GIFT_GET_USER_GIFT_URL = BASE + "Gift/getgift";
	/**
	 * Identical to GIFT_GET_SYS_URL, since both resolve to Gift/mygift; a change to one must be
	 * repeated in the other to keep them equal.
	 */
	public static final String GIFT_MYGIFT_URL = BASE + "Gift/mygift";
	public static final String GIFT_SENDGIFT_URL = BASE + "Gift/sendgift";

	// Shop
	public static final String EXPRESSION_DOWNLOAD_URL = BASE + "Shop/downloadExpression";
	public static final String EXPRESSION_SHOP_LIST_URL = BASE + "Shop/getExpressionList";
	/**
	 * Kept under Shop, not Gift, and the gift purchase is GIFT_BUYGIFT_URL under Buy, so the GIFT_
	 * constants span three modules.
	 */
	public static final String GIFT_SHOP_URL = BASE + "Shop/getlist";
	public static final String KIND_EMO_URL = BASE + "Shop/getIcoList";

	// Buy
	public static final String EXPRESSION_BUY_URL = BASE + "Buy/buyExpression";
	public static final String GIFT_BUYGIFT_URL = BASE + "Buy/buy";
	public static final String MONEY_BUYRECORD_URL = BASE + "Buy/buyrecord";
	public static final String VIP_BUY_LIST_URL = BASE + "Buy/vipPriceList";
	public static final String VIP_BUY_URL = BASE + "Buy/buyVip";

	// Money
	public static final String MONEY_CONSUME_URL = BASE + "Money/consume";
	/**
	 * MONEY_ constants are spread over Buy, Money and Pay: MONEY_BUYRECORD_URL is under Buy and
	 * MONEY_PAYRECORD_URL under Pay.
	 */
	public static final String MONEY_FROMRMB_URL = BASE + "Money/fromrmb";
	public static final String MONEY_FROMSYS_URL = BASE + "Money/moneysource";

	// Pay
	public static final String MONEY_CHECK_URL = BASE + "Pay/checkAlipay";
	public static final String MONEY_ORDER_URL = BASE + "Pay/alipayOrder";
	public static final String MONEY_PAYRECORD_URL = BASE + "Pay/payrecord";
	public static final String MONEY_RECHARGE_URL = BASE + "Pay/alipay";

	// Setting
	public static final String ACTIVITE_QQSHAERED_URL = BASE + "Setting/qqshare";
	public static final String ACTIVITE_SINASHAERED_URL = BASE + "Setting/sinashare";
	public static final String ADD_BAIDU_TOKEN = BASE + "Setting/androidToken";
	public static final String HOMEPAGE_QQFRIENDINVITE_ADRESS_URL = BASE + "Setting/qqsendmsg";
	public static final String HOMEPAGE_QQINVITE_ADRESS_URL = BASE + "Setting/getqqfriend";
	public static final String HOMEPAGE_SINAFRIENDINVITE_ADRESS_URL = BASE + "Setting/sinasendmsg";
	public static final String HOMEPAGE_SINAINVITE_ADRESS_URL = BASE + "Setting/getsinafriend";
	public static final String NOTICE_URL = BASE + "Setting/getNotice";
	public static final String PUSH_URL = BASE + "Setting/push";
	public static final String REGIST_FOLLOW_QQ_URL = BASE + "Setting/qqgetfollower";
	public static final String REGIST_FOLLOW_SINA_URL = BASE + "Setting/getsinafollower";
	public static final String SETE_INVITE_ADRESS_URL = BASE + "Setting/addressbook";
	public static final String SET_AGREEMENT_URL = BASE + "Setting/agreement";
	public static final String SET_LEVEL_URL = BASE + "Setting/level";
	public static final String SET_OPINION_URL = BASE + "Setting/feedback";
	public static final String SET_UNBIND_WEIBO_URL = BASE + "Setting/weibounbind";
	public static final String SET_VIEWGLODEN_URL = BASE + "Setting/ViewGloden";
	public static final String SET_XDHELP_URL = BASE + "Setting/help";
	/**
	 * Setting the home background uses the Setting module, while the matching list,
	 * USER_HOMEPAGE_BG_LIST_URL, is under Users.
	 */
	public static final String USER_HOMEPAGE_SET_HOME_BG_URL = BASE + "Setting/setHomeBg";
	/**
	 * Read by BaseCheckVersionActivity.getVersion, which posts version, platform, sign, time and
	 * checksum here. The literals Setting and version in its checksum input are this path's own
	 * segments, so moving this endpoint also means changing that checksum string.
	 */
	public static final String VERSION_URL = BASE + "Setting/version";

	// Share
	public static final String DYNAMIC_DETAIL_QQ_SHARE_URL = BASE + "Share/tencentdynamic";
	public static final String DYNAMIC_DETAIL_SINA_SHARE_URL = BASE + "Share/sinadynamic";
	public static final String LOCATION_SHARE_URL = BASE + "Share/shareStation";
	public static final String SHOW_QQ_SHARE_URL = BASE + "Share/tencentweibo";
	public static final String SHOW_SINA_SHARE_URL = BASE + "Share/sinaweibo";
	public static final String USER_HOMEPAGE_PIC_SINA_SHARE = BASE + "Share/photosharesina";
	public static final String USER_HOMEPAGE_PIC_TENCRENT_SHARE = BASE + "Share/photosharetencent";
	/**
	 * These two XDMSG__ share paths live in Share, while the other XDMSG__ constants are under
	 * Message and New.
	 */
	public static final String XDMSG__SCORE_QQ_SHARE_URL = BASE + "Share/phototencent";
	public static final String XDMSG__SCORE_SINA_SHARE_URL = BASE + "Share/photosina";

	// Message
	public static final String MSG_SEND_INVITE_MSG_URL = BASE + "Message/send";
	/**
	 * Under Message, not Public where most REGIST_ endpoints are; the REGIST_FOLLOW_ pair is under
	 * Setting.
	 */
	public static final String REGIST_SUCCESS_MSG_URL = BASE + "Message/registsuccess";
	public static final String XDMSG_LIST_URL = BASE + "Message/readlist";
	public static final String XDMSG__MSG_CONTENT_URL = BASE + "Message/readintro";

	// New
	public static final String XDMSG__GET_NEW_MSG_NUM_URL = BASE + "New/index";

	// Dating
	public static final String CHAT_DATTING = BASE + "Dating/isDate";
	public static final String USER_HOMEPAGE_APPOINTMENT_CHECK_URL = BASE + "Dating/check";
	public static final String USER_HOMEPAGE_APPOINTMENT_URL = BASE + "Dating/add";
	public static final String USER_HOMEPAGE_APPOINTMENT_USERS_URL = BASE + "Dating/dateList";
	/**
	 * Same path as CHAT_DATTING, but kept as a separate constant, so both must change together.
	 */
	public static final String USER_ISDATE_URL = BASE + "Dating/isDate";

	// Focus
	public static final String GLOBAL_BUY_URL = BASE + "Focus/buyGlobalFocus";
	public static final String GLOBAL_GETNUMBER_URL = BASE + "Focus/getGlobalNumber";
	public static final String GLOBAL_LIST_URL = BASE + "Focus/getGlobalList";
	/**
	 * The nearby-focus and global-focus purchases are the separate methods buyFocus and
	 * buyGlobalFocus, each with its own price or number lookup in this group.
	 */
	public static final String XDNEARBY_FOCUS_BUY = BASE + "Focus/buyFocus";
	public static final String XDNEARBY_FOCUS_LIST = BASE + "Focus/locationFocus";
	public static final String XDNEARBY_FOCUS_PRICES = BASE + "Focus/getFocusList";

	// Location
	public static final String XDNEARBY_SENIOR_URL = BASE + "Location/senior";

	// Station
	public static final String LOCATION_GET_WITH_ME_URL = BASE + "Station/getSameRoadList";
	public static final String LOCATION_SET_LINE_URL = BASE + "Station/addLine";

	// Show
	public static final String SHOW_CHARMRANGE = BASE + "Show/CharmRange";
	/**
	 * CharmRange and RichRange are capitalised method segments, while detail and index are lower
	 * case; each is sent exactly as written.
	 */
	public static final String SHOW_DETAIL = BASE + "Show/detail";
	public static final String SHOW_INDEX = BASE + "Show/index";
	public static final String SHOW_RICH = BASE + "Show/RichRange";

	// Boutique
	public static final String SET_APP_RECOMMEND_LOG_URL = BASE + "Boutique/insertlog";
	/**
	 * Each Boutique line repeats the module literal because there is no shared module constant, so
	 * renaming a module means editing every line in its group.
	 */
	public static final String SET_APP_RECOMMEND_URL = BASE + "Boutique/getList";

	/**
	 * 各省的城市，行的顺序与 R.array.areas_provinces 一致
	 */
	public static final String[][] CITIES = {
			// 北京
			{ "东城区", "西城区", "朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区", "顺义区", "昌平区", "大兴区",
				"怀柔区", "平谷区", "密云区", "延庆区" },
			// 天津
			{ "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区",
				"滨海新区", "宁河区", "静海区", "蓟州区" },
			// 河北
			{ "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口", "承德", "沧州", "廊坊", "衡水" },
			// 山西
			{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
			// 内蒙古
			{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔", "乌兰察布", "兴安盟", "锡林郭勒盟",
				"阿拉善盟" },
			// 辽宁
			{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" },
			// 吉林
			{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
			// 黑龙江
			{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭" },
			// 上海
			{ "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区",
				"松江区", "青浦区", "奉贤区", "崇明区" },
			// 江苏
			{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州", "镇江", "泰州", "宿迁" },
			// 浙江
			{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
			// 安徽
			{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州", "阜阳", "宿州", "六安", "亳州",
				"池州", "宣城" },
			// 福建
			{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
			// 江西
			{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
			// 山东
			{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照", "临沂", "德州", "聊城",
				"滨州", "菏泽" },
			// 河南
			{ "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作", "濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘",
				"信阳", "周口", "驻马店", "济源" },
			// 湖北
			{ "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁", "随州", "恩施", "仙桃",
				"潜江", "天门", "神农架" },
			// 湖南
			{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州", "永州", "怀化", "娄底", "湘西" },
			// 广东
			{ "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆", "惠州", "梅州", "汕尾", "河源",
				"阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" },
			// 广西
			{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州", "河池", "来宾", "崇左" },
			// 海南
			{ "海口", "三亚", "三沙", "儋州", "五指山", "琼海", "文昌", "万宁", "东方", "定安", "屯昌", "澄迈", "临高", "白沙",
				"昌江", "乐东", "陵水", "保亭", "琼中" },
			// 重庆
			{ "万州区", "涪陵区", "渝中区", "大渡口区", "江北区", "沙坪坝区", "九龙坡区", "南岸区", "北碚区", "綦江区", "大足区", "渝北区",
				"巴南区", "黔江区", "长寿区", "江津区", "合川区", "永川区", "南川区", "璧山区", "铜梁区", "潼南区", "荣昌区", "开州区",
				"梁平区", "武隆区", "城口县", "丰都县", "垫江县", "忠县", "云阳县", "奉节县", "巫山县", "巫溪县", "石柱县", "秀山县",
				"酉阳县", "彭水县" },
			// 四川
			{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山", "南充", "眉山", "宜宾", "广安",
				"达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山" },
			// 贵州
			{ "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁", "黔西南", "黔东南", "黔南" },
			// 云南
			{ "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧", "楚雄", "红河", "文山", "西双版纳", "大理", "德宏",
				"怒江", "迪庆" },
			// 西藏
			{ "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里" },
			// 陕西
			{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
			// 甘肃
			{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳", "定西", "陇南", "临夏", "甘南" },
			// 青海
			{ "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" },
			// 宁夏
			{ "银川", "石嘴山", "吴忠", "固原", "中卫" },
			// 新疆
			{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁",
				"塔城", "阿勒泰", "石河子" },
			// 台湾
			{ "台北", "新北", "桃园", "台中", "台南", "高雄", "基隆", "新竹", "嘉义", "宜兰", "花莲", "台东", "屏东", "南投",
				"彰化", "云林", "苗栗", "澎湖" },
			// 香港
			{ "中西区", "湾仔区", "东区", "南区", "油尖旺区", "深水埗区", "九龙城区", "黄大仙区", "观塘区", "荃湾区", "屯门区", "元朗区",
				"北区", "大埔区", "西贡区", "沙田区", "葵青区", "离岛区" },
			// 澳门
			{ "澳门半岛", "氹仔", "路环" }
	};
}
