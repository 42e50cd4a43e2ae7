package xdbackend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the backend knows, in memory. Callers hold the store's lock. */
final class Store {

	// ---------------------------------------------------------------- model

	static final class User {
		String id, xdNumber, email = "", mobile = "", password = "", token = "";
		String username = "", sex = "", avatar = "", mood = "0", slogan = "";
		LocalDate birthday;
		String sloganAudio = "", sloganAudioTime = "";
		String job = "", height = "", salary = "", marital = "", blood = "", home = "", address = "", school = "";
		String background = "", backgroundUrl = "";
		String isVideo = "0", videoPic = "";
		String x = "", y = "";
		int money, exp, charm, spent;
		long vipUntil, focusUntil, globalUntil;
		int globalBid;
		long regTime, loginTime, prevLoginTime, lastActive;
		boolean loggedOut = true, frozen;
		String reason = "";
		String lastSignDay = "";
		String sinaUid = "", qqUid = "";
		String startProvince = "", startCity = "", startTime = "", endProvince = "", endCity = "", endTime = "";
		boolean hasLine;
		String device = "", mobileType = "", baiduUid = "", baiduChannel = "", channel = "", invitedBy = "";
		boolean invitedSomeone, shared;
		long giftSeen, activitySeen, lastSysGift;
		final Map<String, Integer> giftStock = new LinkedHashMap<String, Integer>();
		final Set<String> tags = new LinkedHashSet<String>();
		final Set<String> stickers = new LinkedHashSet<String>();
		/** Photo wall: position → photo id. */
		final Map<String, String> photoWall = new HashMap<String, String>();
		final Set<String> friends = new LinkedHashSet<String>();
		final Set<String> blocked = new LinkedHashSet<String>();
	}

	static final class Comment {
		String id, uid, intro = "", picture = "", audio = "", radioTime = "", expression = "", replyId = "";
		String x = "", y = "", address = "";
		long time;
	}

	static final class Album {
		String id, uid, title, type = "1", cohesion = "0";
		long time;
	}

	static final class Photo {
		String id, uid, albumId, url;
		long time;
		final Set<String> praisers = new HashSet<String>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static final class Dynamic {
		String id, uid, intro = "", picture = "", audio = "", radioTime = "", x = "", y = "", address = "";
		String type = "1", aid = "", emoId = "", emoUrl = "";
		long time;
		int views;
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static final class Join {
		String uid, trueName = "", mobile = "";
		long time;
	}

	static final class Review {
		String id, uid, getId = "0", intro = "", type = "", url = "", radioTime = "";
		long time;
	}

	static final class ActPhoto {
		String id, aid, uid, url;
		long time;
		final Set<String> praisers = new HashSet<String>();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	static final class Activity {
		String id, title, type, intro, address, pic, hotPic, listPic, webpage;
		boolean hot;
		long begin, end, addTime;
		final List<String> officialPhotos = new ArrayList<String>();
		final List<String> prizes = new ArrayList<String>();
		final Map<String, Join> joins = new LinkedHashMap<String, Join>();
		final List<Review> reviews = new ArrayList<Review>();
		final List<ActPhoto> photos = new ArrayList<ActPhoto>();
	}

	static final class ShopGift {
		String id, name, pic, category;
		int value, charm, cohesion;
	}

	static final class GiftRecord {
		String id, from, to, giftId;
		long time;
	}

	static final class Pack {
		String id, title, avatar;
		int price, vipPrice, rows = 2, cols = 4, type = 1;
		/** The last time the pack may be downloaded (etime). */
		long etime = now() + 365L * 86400;
		boolean free;
		/** Each item: {pid, gif url, static url}. */
		final List<String[]> items = new ArrayList<String[]>();
	}

	static final class Msg {
		String id, to, type, from, intro = "", cats = "", dynamicId = "", flag = "1";
		long time;
		boolean read;
	}

	static final class MoneyRec {
		String uid, kind, name;
		int money;
		long time;
	}

	static final class Order {
		String id, uid, subject = "";
		String amount = "";
		int coins;
		boolean paid, credited;
		long time;
	}

	static final class Code {
		String code;
		long time;
	}

	static final class Notice {
		String id, content, aid;
		long time;
	}

	static final class Background {
		String id, name, pic, picS;
	}

	static final class App {
		String id, title, name, pic, url, type, pkg;
	}

	static final class Tag {
		String id, name, type;
	}

	static final class Score {
		String from, to;
		/** 1 to 10, in tenths as the score bar gives it. */
		double score;
		long time;
	}

	static final class Visit {
		String visitor, host;
		long time;
	}

	static final class Report {
		String uid, usersId, intro, dynamicId, source, pic;
		long time;
	}

	static final class StoredFile {
		final byte[] bytes;
		final String type;

		StoredFile(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	// ---------------------------------------------------------------- state

	static final int REGISTER_GIFT = 50;
	static final int SIGN_GIFT = 10;
	static final int SIGN_EXP = 10;
	static final int COINS_PER_YUAN = 10;
	static final int PAGE = 20;
	static final String XMPP_HOST = "im.example";

	final String base;
	private final SecureRandom random = new SecureRandom();
	/** Ids start at a random thousand, so users of backends that share one chat server get distinct accounts. */
	private int seq = 1000 + random.nextInt(100000) * 1000;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Album> albums = new LinkedHashMap<String, Album>();
	final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	final Map<String, Dynamic> dynamics = new LinkedHashMap<String, Dynamic>();
	final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
	final Map<String, ActPhoto> actPhotos = new LinkedHashMap<String, ActPhoto>();
	final Map<String, ShopGift> shopGifts = new LinkedHashMap<String, ShopGift>();
	final List<GiftRecord> giftRecords = new ArrayList<GiftRecord>();
	final Map<String, Pack> packs = new LinkedHashMap<String, Pack>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final List<MoneyRec> moneyRecs = new ArrayList<MoneyRec>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, List<Code>> codes = new HashMap<String, List<Code>>();
	/** Mobile numbers whose registration code was confirmed, with the time. */
	final Map<String, Long> validatedMobiles = new HashMap<String, Long>();
	final List<Notice> notices = new ArrayList<Notice>();
	final Map<String, Background> backgrounds = new LinkedHashMap<String, Background>();
	final Map<String, Background> chatBackgrounds = new LinkedHashMap<String, Background>();
	final List<App> apps = new ArrayList<App>();
	final Map<String, Tag> tags = new LinkedHashMap<String, Tag>();
	final Map<String, String> tagTypes = new LinkedHashMap<String, String>();
	/** VIP price list: months → coins. */
	final Map<Integer, Integer> vipPrices = new LinkedHashMap<Integer, Integer>();
	/** Focus tiers: {id, hours, price, title}. */
	final List<String[]> focusTiers = new ArrayList<String[]>();
	/** Top-up packages: {yuan, coins}. */
	final List<int[]> packages = new ArrayList<int[]>();
	/** The double-coins offer: while on, a top-up order credits twice its coins. */
	boolean doubleCoins;
	final List<Score> scores = new ArrayList<Score>();
	final List<Visit> visits = new ArrayList<Visit>();
	final List<Report> reports = new ArrayList<Report>();
	final List<String[]> feedback = new ArrayList<String[]>();
	final List<String[]> logs = new ArrayList<String[]>();
	/** The newer version on offer, or null when the app is up to date. */
	Release release;
	/** "from|to" → cohesion points given. */
	final Map<String, Integer> cohesion = new HashMap<String, Integer>();
	/** "a|b" (sorted) pairs that are dating. */
	final Set<String> dating = new HashSet<String>();
	/** "from|to" → heartbeat answer ("1" like, "0" no feeling). */
	final Map<String, String> heartbeats = new LinkedHashMap<String, String>();
	final Map<String, Long> heartbeatTimes = new HashMap<String, Long>();
	/** "viewer|target" pairs paid for in the heart-me list. */
	final Set<String> paidViews = new HashSet<String>();
	final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
	/** "uid|kind|target" → last share time, for the repeat-share rule. */
	final Map<String, Long> shares = new HashMap<String, Long>();

	Store(String base) {
		this.base = base;
	}

	// ---------------------------------------------------------------- basics

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	String newId() {
		return String.valueOf(++seq);
	}

	String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	String randomToken() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	String fileUrl(String name) {
		return base + "files/" + name;
	}

	String saveFile(byte[] bytes, String originalName, String fallbackExt) {
		String ext = fallbackExt;
		if (originalName != null) {
			int dot = originalName.lastIndexOf('.');
			if (dot >= 0 && dot < originalName.length() - 1 && originalName.length() - dot <= 6) {
				ext = originalName.substring(dot + 1).toLowerCase();
			}
		}
		String name = "f" + newId() + "_" + randomDigits(6) + "." + ext;
		files.put(name, new StoredFile(bytes, contentType(ext)));
		return fileUrl(name);
	}

	static String contentType(String ext) {
		switch (ext) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
			return "image/png";
		case "gif":
			return "image/gif";
		case "amr":
			return "audio/amr";
		case "mp3":
			return "audio/mpeg";
		case "html":
			return "text/html; charset=utf-8";
		default:
			return "application/octet-stream";
		}
	}

	static <T> List<T> page(List<T> list, int page) {
		int from = page * PAGE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	// ---------------------------------------------------------------- users

	User user(String id) {
		return id == null ? null : users.get(id);
	}

	User userByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	/** Login name: e-mail, mobile number or 心动号. */
	User userByLogin(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (name.equalsIgnoreCase(u.email) || name.equals(u.mobile) || name.equals(u.xdNumber)) {
				return u;
			}
		}
		return null;
	}

	User createUser(String password) {
		User u = new User();
		u.id = newId();
		u.xdNumber = String.valueOf(8000000 + Integer.parseInt(u.id));
		u.password = password;
		u.token = randomToken();
		u.regTime = now();
		u.lastActive = u.regTime;
		u.loggedOut = false;
		u.activitySeen = u.regTime;
		u.giftSeen = u.regTime;
		users.put(u.id, u);
		Album a = new Album();
		a.id = newId();
		a.uid = u.id;
		a.title = "默认相册";
		a.time = u.regTime;
		albums.put(a.id, a);
		grant(u, REGISTER_GIFT, "注册奖励");
		return u;
	}

	boolean isVip(User u) {
		return u.vipUntil > now();
	}

	boolean isOnline(User u) {
		return !u.loggedOut && now() - u.lastActive < 600;
	}

	static long minExp(int level) {
		return 50L * (level - 1) * level;
	}

	static int level(User u) {
		int level = 1;
		while (u.exp >= minExp(level + 1)) {
			level++;
		}
		return level;
	}

	boolean signedToday(User u) {
		return today().equals(u.lastSignDay);
	}

	static String age(User u) {
		if (u.birthday == null) {
			return "";
		}
		LocalDate now = LocalDate.now();
		int age = now.getYear() - u.birthday.getYear();
		if (now.getDayOfYear() < u.birthday.getDayOfYear()) {
			age--;
		}
		return String.valueOf(Math.max(0, age));
	}

	static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座" };
	private static final int[] STAR_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	static final String[] ZODIAC = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	static int starIndex(LocalDate d) {
		int m = d.getMonthValue();
		int idx = d.getDayOfMonth() < STAR_START[m - 1] ? m - 1 : m;
		return idx % 12;
	}

	static String star(User u) {
		return u.birthday == null ? "" : STARS[starIndex(u.birthday)];
	}

	static int zodiacIndex(LocalDate d) {
		return ((d.getYear() - 4) % 12 + 12) % 12;
	}

	/** Accepts 1990-01-05, 1990-1-5, 19900105 or Unix seconds. */
	static LocalDate parseBirthday(String s) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		s = s.trim();
		try {
			if (s.matches("\\d{8}")) {
				return LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
			}
			if (s.matches("-?\\d{9,}")) {
				return java.time.Instant.ofEpochSecond(Long.parseLong(s)).atZone(ZoneId.systemDefault()).toLocalDate();
			}
			String[] p = s.split("[-/.]");
			if (p.length == 3) {
				return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			}
		} catch (RuntimeException e) {
			// unreadable date
		}
		return null;
	}

	static String birthdaySeconds(User u) {
		return u.birthday == null ? "" : String.valueOf(u.birthday.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
	}

	/** Profile completeness in percent, from the fields a profile can fill. */
	static int finished(User u) {
		String[] fields = { u.username, u.sex, u.avatar, u.birthday == null ? "" : "1", u.job, u.height, u.salary,
				u.marital, u.blood, u.home, u.address, u.school };
		int filled = 0;
		for (String f : fields) {
			if (f != null && !f.isEmpty()) {
				filled++;
			}
		}
		return filled * 100 / fields.length;
	}

	String avgScore(User u) {
		int n = 0;
		double sum = 0;
		for (Score s : scores) {
			if (s.to.equals(u.id)) {
				n++;
				sum += s.score;
			}
		}
		return n == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / n);
	}

	int photoCount(User u) {
		int n = 0;
		for (Photo p : photos.values()) {
			if (p.uid.equals(u.id)) {
				n++;
			}
		}
		return n;
	}

	int likesReceived(User u) {
		int n = 0;
		for (Map.Entry<String, String> e : heartbeats.entrySet()) {
			if (e.getKey().endsWith("|" + u.id) && "1".equals(e.getValue())) {
				n++;
			}
		}
		return n;
	}

	/** Kilometres between two users' last known positions ("" when one is unknown). */
	static String distance(String x1, String y1, String x2, String y2) {
		try {
			double lon1 = Double.parseDouble(x1), lat1 = Double.parseDouble(y1);
			double lon2 = Double.parseDouble(x2), lat2 = Double.parseDouble(y2);
			double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
					* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			return String.format(java.util.Locale.ROOT, "%.2f", km);
		} catch (RuntimeException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- coins

	void grant(User u, int amount, String intro) {
		u.money += amount;
		record(u, "sys", intro, amount);
	}

	/** Takes coins, or answers 0033 when the balance is too low. */
	void spend(User u, int amount, String name) {
		if (amount < 0) {
			throw new Fail("金额不正确");
		}
		if (u.money < amount) {
			throw new Fail("0033", "您的心动币不足，请先充值");
		}
		u.money -= amount;
		u.spent += amount;
		record(u, "buy", name, amount);
	}

	void record(User u, String kind, String name, int amount) {
		MoneyRec r = new MoneyRec();
		r.uid = u.id;
		r.kind = kind;
		r.name = name;
		r.money = amount;
		r.time = now();
		moneyRecs.add(0, r);
	}

	int spentSince(User u, long since) {
		int sum = 0;
		for (MoneyRec r : moneyRecs) {
			if (r.uid.equals(u.id) && "buy".equals(r.kind) && r.time >= since) {
				sum += r.money;
			}
		}
		return sum;
	}

	// ---------------------------------------------------------------- relations

	Msg message(User to, String type, User from, String intro) {
		Msg m = new Msg();
		m.id = newId();
		m.to = to.id;
		m.type = type;
		m.from = from == null ? "0" : from.id;
		m.intro = intro;
		m.time = now();
		msgs.add(0, m);
		return m;
	}

	int cohesion(String from, String to) {
		Integer v = cohesion.get(from + "|" + to);
		return v == null ? 0 : v;
	}

	void addCohesion(String from, String to, int value) {
		cohesion.put(from + "|" + to, cohesion(from, to) + value);
	}

	int sumCohesion(String a, String b) {
		return cohesion(a, b) + cohesion(b, a);
	}

	boolean isDating(String a, String b) {
		return dating.contains(pair(a, b));
	}

	boolean blockedEitherWay(User a, User b) {
		return a.blocked.contains(b.id) || b.blocked.contains(a.id);
	}

	// ---------------------------------------------------------------- codes

	String newCode(String to) {
		Code c = new Code();
		c.code = randomDigits(6);
		c.time = now();
		List<Code> list = codes.get(to);
		if (list == null) {
			list = new ArrayList<Code>();
			codes.put(to, list);
		}
		list.add(0, c);
		return c.code;
	}

	String latestCode(String to) {
		List<Code> list = codes.get(to);
		return list == null || list.isEmpty() ? null : list.get(0).code;
	}

	/** True when the code is the newest one sent to that address and is under 30 minutes old. */
	boolean codeMatches(String to, String code) {
		List<Code> list = codes.get(to);
		if (list == null || list.isEmpty() || code == null || code.isEmpty()) {
			return false;
		}
		Code c = list.get(0);
		return c.code.equals(code) && now() - c.time < 1800;
	}
}
