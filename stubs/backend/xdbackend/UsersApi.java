package xdbackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** m = Users, TagsNew and Commend: homepage, profile edits, sign-in, tags, match report, intimacy, charm, heartbeat, scoring. */
final class UsersApi extends Api {

	static final int DAILY_SCORES = 50;
	static final int VIEW_PRICE = 10;

	UsersApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Users/homepage", this::homepage);
		on("Users/uploadavatar", r -> {
			Store.User u = r.me();
			Req.Upload f = r.file("avatar");
			if (f == null) {
				throw new Fail("请选择头像图片");
			}
			u.avatar = s.saveFile(f.bytes, f.fileName, "jpg");
			PhotoApi.keepAvatar(s, u);
			return Reply.ok().intro("头像上传成功").data(new Obj().with("avatar", u.avatar));
		});
		on("Users/newvideolist", r -> {
			List<Obj> list = new ArrayList<Obj>();
			List<Store.User> all = new ArrayList<Store.User>(s.users.values());
			Collections.reverse(all);
			for (Store.User u : all) {
				if ("1".equals(u.isVideo) && list.size() < 30) {
					list.add(new Obj().with("id", u.id).with("avatar", u.avatar));
				}
			}
			return Reply.ok().data(list);
		});
		on("Users/videocheck", r -> {
			Store.User u = r.me();
			Req.Upload f = r.file("users_vide_pic");
			if (f == null) {
				throw new Fail("视频认证照片上传失败，请重试");
			}
			u.videoPic = s.saveFile(f.bytes, f.fileName, "jpg");
			u.isVideo = "3";
			return Reply.ok().intro("认证资料已提交，请等待审核");
		});
		on("Users/getBgList", r -> Reply.ok().data(backgrounds(s.backgrounds)));
		on("Users/getChatBgList", r -> Reply.ok().data(backgrounds(s.chatBackgrounds)));
		on("Users/updateextend", this::updateExtend);
		on("Users/leveldetail", r -> {
			Store.User u = r.me();
			int level = Store.level(u);
			return Reply.ok().data(new Obj().with("level", level).with("exp_now", u.exp)
					.with("exp_need", Store.minExp(level + 1) - u.exp).with("exp_least", Store.minExp(level))
					.with("username", u.username));
		});
		on("Users/slogan_audio", r -> {
			Store.User u = r.me();
			Req.Upload f = r.file("slogan_audio");
			if (f == null) {
				throw new Fail("语音上传失败，请重试");
			}
			u.sloganAudio = s.saveFile(f.bytes, f.fileName, "amr");
			u.sloganAudioTime = r.s("slogan_radio_time");
			return Reply.ok().intro("语音签名已保存").data(new Obj().with("url", u.sloganAudio));
		});
		on("Users/savemood", r -> {
			r.me().mood = r.s("mood");
			return Reply.ok().intro("心情已保存");
		});
		on("Users/slogan", r -> {
			Store.User u = r.me();
			u.slogan = r.s("slogan");
			u.mood = "0";
			return Reply.ok().intro("签名已保存");
		});
		on("Users/upbirth", r -> {
			Store.User u = r.me();
			java.time.LocalDate d = Store.parseBirthday(r.s("birthday"));
			if (d == null || d.isAfter(java.time.LocalDate.now())) {
				throw new Fail("生日格式不正确");
			}
			u.birthday = d;
			return Reply.ok().intro("生日已保存");
		});
		on("Users/visitorlist", this::visitorList);
		on("Users/userrep", this::report);
		on("Users/sign", this::sign);
		on("Users/savemobiletype", r -> {
			r.me().mobileType = r.s("mobile_type");
			return Reply.ok();
		});
		on("Users/degreerelist", r -> Reply.ok().data(matchReport(r.me(), r.other("users_id"))));
		on("Users/getCharmList", this::charmList);
		on("Users/getCohesionRange", this::cohesionRange);
		on("Users/getDetailCohesion", r -> {
			Store.User me = r.me();
			Store.User him = r.other("users_id");
			return Reply.ok().data(new Obj()
					.with("sum_cohesion", s.sumCohesion(me.id, him.id))
					.with("my_info", new Obj().with("cohesion", s.cohesion(me.id, him.id)))
					.with("you_info", new Obj().with("avatar", him.avatar).with("username", him.username)
							.with("cohesion", s.cohesion(him.id, me.id)).with("age", Store.age(him))));
		});
		on("Users/newtagsedit", this::setTags);
		on("TagsNew/style", this::typeTags);
		on("Users/getUnloginList", this::unloginList);

		on("Commend/getDateList", this::heartMeList);
		on("Commend/dodate", r -> {
			Store.User me = r.me();
			Store.User him = r.other("users_id");
			String key = me.id + "|" + him.id;
			s.heartbeats.remove(key);
			s.heartbeats.put(key, "1".equals(r.s("type")) ? "1" : "0");
			s.heartbeatTimes.put(key, now());
			return Reply.ok();
		});
		on("Commend/getid", this::heartbeatIds);
		on("Commend/index", this::heartbeatUser);
		on("Commend/getCommendUser", this::scoringUsers);
		on("Commend/scoring", this::scoring);
	}

	// ---------------------------------------------------------------- homepage

	private Reply homepage(Req r) {
		// A guest (uid "0" or none, no session) may view someone's profile; it then has no relation to them.
		boolean guest = (r.s("uid").isEmpty() || "0".equals(r.s("uid"))) && r.s("login_token").isEmpty();
		Store.User me = guest ? null : r.me();
		Store.User u = s.user(r.s("users_id"));
		if (u == null) {
			if (guest || !r.s("users_id").isEmpty() && !"0".equals(r.s("users_id"))) {
				throw new Fail("该用户不存在");
			}
			u = me;
		}
		boolean self = u == me;
		if (!self && !guest) {
			visit(me, u);
		}
		Obj data = new Obj()
				.with("info", user(u, me))
				.with("sign", flag(s.signedToday(u)))
				.with("visitor_finish", guest ? 0 : Store.finished(me))
				.with("be_visitor_finish", Store.finished(u))
				.with("degree", self || guest ? "" : String.valueOf(degree(me, u)))
				.with("friends", flag(!guest && me.friends.contains(u.id)))
				.with("cohesion_new", self ? newGifts(me) : 0)
				.with("to_him_cohesion", guest ? 0 : s.cohesion(me.id, u.id))
				.with("is_date", flag(!guest && s.isDating(me.id, u.id)))
				.with("blacklist", blacklist(guest ? u : me, u));
		List<Obj> visitors = new ArrayList<Obj>();
		for (Store.Visit v : visitorsOf(u)) {
			Store.User x = s.user(v.visitor);
			if (visitors.size() < 8) {
				visitors.add(new Obj().with("id", x.id).with("avatar", x.avatar));
			}
		}
		data.with("visitorlist", visitors);
		List<Obj> wall = new ArrayList<Obj>();
		for (Map.Entry<String, String> e : u.photoWall.entrySet()) {
			Store.Photo p = s.photos.get(e.getValue());
			if (p != null) {
				wall.add(new Obj().with("position", e.getKey()).with("pic", p.url).with("id", p.id));
			}
		}
		data.with("photo_wall", wall);
		data.with("tags", userTags(u, null));
		Store.Dynamic latest = null;
		for (Store.Dynamic d : s.dynamics.values()) {
			if (d.uid.equals(u.id)) {
				latest = d;
			}
		}
		if (latest != null) {
			data.with("dynamic", dynamic(latest, false));
		}
		List<Obj> gifts = new ArrayList<Obj>();
		for (int i = s.giftRecords.size() - 1; i >= 0 && gifts.size() < 8; i--) {
			Store.GiftRecord g = s.giftRecords.get(i);
			if (g.to.equals(u.id)) {
				gifts.add(new Obj().with("gift_id", g.giftId).with("pic", s.shopGifts.get(g.giftId).pic));
			}
		}
		data.with("giftData", gifts);
		List<Obj> intimates = new ArrayList<Obj>();
		for (Obj o : intimateRange(u)) {
			if (intimates.size() < 5) {
				intimates.add(o);
			}
		}
		data.with("cohesion", intimates);
		return Reply.ok().data(data);
	}

	private int newGifts(Store.User u) {
		int n = 0;
		for (Store.GiftRecord g : s.giftRecords) {
			if (g.to.equals(u.id) && g.time >= u.giftSeen && !"0".equals(g.from)) {
				n++;
			}
		}
		return n;
	}

	static Obj blacklist(Store.User me, Store.User u) {
		if (me.blocked.contains(u.id)) {
			return new Obj().with("flag", "1").with("send_users_id", me.id).with("get_users_id", u.id);
		}
		if (u.blocked.contains(me.id)) {
			return new Obj().with("flag", "1").with("send_users_id", u.id).with("get_users_id", me.id);
		}
		return new Obj().with("flag", "0").with("send_users_id", "").with("get_users_id", "");
	}

	private void visit(Store.User visitor, Store.User host) {
		for (Store.Visit v : s.visits) {
			if (v.visitor.equals(visitor.id) && v.host.equals(host.id)) {
				s.visits.remove(v);
				break;
			}
		}
		Store.Visit v = new Store.Visit();
		v.visitor = visitor.id;
		v.host = host.id;
		v.time = now();
		s.visits.add(0, v);
	}

	private List<Store.Visit> visitorsOf(Store.User u) {
		List<Store.Visit> list = new ArrayList<Store.Visit>();
		for (Store.Visit v : s.visits) {
			if (v.host.equals(u.id) && s.user(v.visitor) != null) {
				list.add(v);
			}
		}
		return list;
	}

	private Reply visitorList(Req r) {
		Store.User me = r.me();
		Store.User u = s.user(r.s("users_id"));
		if (u == null) {
			u = me;
		}
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Visit v : visitorsOf(u)) {
			list.add(brief(s.user(v.visitor)).with("action_time", v.time));
		}
		return Reply.ok().data(list);
	}

	private static List<Obj> backgrounds(Map<String, Store.Background> bgs) {
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Background b : bgs.values()) {
			list.add(new Obj().with("id", b.id).with("pic", b.pic).with("pic_s", b.picS).with("name", b.name));
		}
		return list;
	}

	private Reply updateExtend(Req r) {
		Store.User u = r.me();
		if (!r.s("username").isEmpty()) {
			u.username = r.s("username");
		}
		if (!r.s("job").isEmpty()) {
			u.job = r.s("job");
		}
		if (!r.s("height").isEmpty()) {
			u.height = r.s("height");
		}
		if (!r.s("salary").isEmpty()) {
			u.salary = r.s("salary");
		}
		if (!r.s("marital_status").isEmpty()) {
			u.marital = r.s("marital_status");
		}
		if (!r.s("blood_type").isEmpty()) {
			u.blood = r.s("blood_type");
		}
		if (!r.s("home").isEmpty()) {
			u.home = r.s("home");
		}
		if (!r.s("address").isEmpty()) {
			u.address = r.s("address");
		}
		if (!r.s("school").isEmpty()) {
			u.school = r.s("school");
		}
		String bg = r.s("background");
		if (!bg.isEmpty()) {
			Store.Background b = s.backgrounds.get(bg);
			if (b != null) {
				u.background = b.id;
				u.backgroundUrl = b.pic;
			} else if (!bg.equals(u.background)) {
				throw new Fail("背景不存在");
			}
		}
		return Reply.ok().intro("资料已保存");
	}

	private Reply report(Req r) {
		Store.User me = r.me();
		Store.Report rep = new Store.Report();
		rep.uid = me.id;
		rep.usersId = r.s("users_id");
		rep.intro = r.s("intro");
		rep.dynamicId = r.s("dynamic_id");
		rep.source = r.s("source");
		Req.Upload f = r.file("pfile");
		rep.pic = f == null ? "" : s.saveFile(f.bytes, f.fileName, "jpg");
		rep.time = now();
		s.reports.add(rep);
		return Reply.ok("0039").intro("举报成功，我们会尽快处理");
	}

	private Reply sign(Req r) {
		Store.User u = r.me();
		if (s.signedToday(u)) {
			throw new Fail("0051", "今天已经签到过了，明天再来吧");
		}
		u.lastSignDay = Store.today();
		u.exp += Store.SIGN_EXP;
		s.grant(u, Store.SIGN_GIFT, "每日签到");
		return Reply.ok().intro("签到成功，获得" + Store.SIGN_GIFT + "心动币").data(new Obj().with("money", u.money));
	}

	// ---------------------------------------------------------------- tags

	List<Obj> userTags(Store.User u, Store.User other) {
		List<Obj> list = new ArrayList<Obj>();
		for (String id : u.tags) {
			Store.Tag t = s.tags.get(id);
			if (t != null) {
				Obj o = new Obj().with("id", t.id).with("tag", t.name).with("type", t.type);
				if (other != null) {
					o.with("is_same", flag(other.tags.contains(t.id)));
				}
				list.add(o);
			}
		}
		return list;
	}

	private Reply typeTags(Req r) {
		Store.User u = r.me();
		String type = r.s("type");
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Tag t : s.tags.values()) {
			if (type.isEmpty() || "0".equals(type) || type.equals(t.type)) {
				list.add(new Obj().with("id", t.id).with("tags", t.name).with("tag", t.name)
						.with("tags_type_id", t.type).with("type", t.type).with("is_checked", flag(u.tags.contains(t.id))));
			}
		}
		return Reply.ok().data(new Obj().with("system_tags", list));
	}

	private Reply setTags(Req r) {
		Store.User u = r.me();
		String type = r.s("type");
		String input = r.s("input_tags");
		Map<String, List<String>> byType = new LinkedHashMap<String, List<String>>();
		if ("0".equals(type) || type.isEmpty()) {
			for (String group : input.split(",")) {
				int dash = group.indexOf('-');
				if (dash <= 0) {
					continue;
				}
				List<String> ids = new ArrayList<String>();
				for (String id : group.substring(dash + 1).split("\\|")) {
					if (!id.trim().isEmpty()) {
						ids.add(id.trim());
					}
				}
				byType.put(group.substring(0, dash).trim(), ids);
			}
		} else {
			List<String> ids = new ArrayList<String>();
			for (String id : input.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
			byType.put(type, ids);
		}
		for (Map.Entry<String, List<String>> e : byType.entrySet()) {
			for (String id : e.getValue()) {
				Store.Tag t = s.tags.get(id);
				if (t == null || !t.type.equals(e.getKey())) {
					throw new Fail("标签不存在");
				}
			}
		}
		for (Map.Entry<String, List<String>> e : byType.entrySet()) {
			u.tags.removeIf(id -> s.tags.get(id) == null || s.tags.get(id).type.equals(e.getKey()));
			u.tags.addAll(e.getValue());
		}
		return Reply.ok().intro("标签已保存");
	}

	// ---------------------------------------------------------------- match

	private static final String[] BLOOD = { "A", "B", "AB", "O" };

	private int[] matchScores(Store.User a, Store.User b) {
		int age = 60, star = 60, zodiac = 60, blood = 60, tags = 50;
		if (a.birthday != null && b.birthday != null) {
			int diff = Math.abs(Integer.parseInt(Store.age(a)) - Integer.parseInt(Store.age(b)));
			age = Math.max(40, 100 - diff * 6);
			int ea = Store.starIndex(a.birthday) % 4, eb = Store.starIndex(b.birthday) % 4;
			star = ea == eb ? 95 : Math.abs(ea - eb) == 2 ? 85 : 65;
			int dz = ((Store.zodiacIndex(a.birthday) - Store.zodiacIndex(b.birthday)) % 12 + 12) % 12;
			zodiac = dz == 4 || dz == 8 ? 95 : dz == 0 ? 80 : dz == 6 ? 50 : 70;
		}
		String ba = bloodOf(a), bb = bloodOf(b);
		if (!ba.isEmpty() && !bb.isEmpty()) {
			blood = ba.equals(bb) ? 85 : ("O".equals(ba) || "O".equals(bb)) ? 80 : 70;
		}
		Set<String> union = new HashSet<String>(a.tags);
		union.addAll(b.tags);
		if (!union.isEmpty()) {
			int same = 0;
			for (String t : a.tags) {
				if (b.tags.contains(t)) {
					same++;
				}
			}
			tags = 50 + 50 * same / union.size();
		}
		return new int[] { star, zodiac, age, blood, tags };
	}

	private static String bloodOf(Store.User u) {
		String v = u.blood.toUpperCase().replace("型", "").trim();
		for (String b : BLOOD) {
			if (b.equals(v)) {
				return b;
			}
		}
		return "";
	}

	int degree(Store.User a, Store.User b) {
		int sum = 0;
		for (int v : matchScores(a, b)) {
			sum += v;
		}
		return sum / 5;
	}

	private Obj matchReport(Store.User a, Store.User b) {
		int[] sc = matchScores(a, b);
		List<Obj> content = new ArrayList<Obj>();
		content.add(new Obj().with("title", "星座").with("intro", a.birthday != null && b.birthday != null
				? Store.star(a) + "与" + Store.star(b) + (sc[0] >= 85 ? "非常合拍" : sc[0] >= 70 ? "相处融洽" : "需要多些包容")
				: "生日信息不完整，无法分析"));
		content.add(new Obj().with("title", "生肖").with("intro", a.birthday != null && b.birthday != null
				? "属" + Store.ZODIAC[Store.zodiacIndex(a.birthday)] + "与属"
						+ Store.ZODIAC[Store.zodiacIndex(b.birthday)] + (sc[1] >= 80 ? "，天生一对" : "，缘分需要经营")
				: "生日信息不完整，无法分析"));
		content.add(new Obj().with("title", "年龄").with("intro", sc[2] >= 80 ? "年龄相仿，话题很多" : "年龄差距稍大，彼此多些理解"));
		content.add(new Obj().with("title", "血型").with("intro", bloodOf(a).isEmpty() || bloodOf(b).isEmpty()
				? "血型信息不完整" : bloodOf(a) + "型与" + bloodOf(b) + "型" + (sc[3] >= 80 ? "很合得来" : "性格互补")));
		content.add(new Obj().with("title", "标签").with("intro", sc[4] > 50 ? "你们有共同的兴趣爱好" : "你们的兴趣爱好各不相同"));
		return new Obj().with("constellation_score", sc[0]).with("zodiac_score", sc[1]).with("age_score", sc[2])
				.with("blood_score", sc[3]).with("tags_score", sc[4]).with("content", content);
	}

	// ---------------------------------------------------------------- charm and intimacy

	private Reply charmList(Req r) {
		Store.User u = s.user(r.s("users_id"));
		if (u == null) {
			u = r.me();
		}
		Map<String, int[]> bySender = new LinkedHashMap<String, int[]>();
		Map<String, String> lastGift = new LinkedHashMap<String, String>();
		for (Store.GiftRecord g : s.giftRecords) {
			if (g.to.equals(u.id) && s.user(g.from) != null) {
				int[] sum = bySender.get(g.from);
				if (sum == null) {
					sum = new int[1];
					bySender.put(g.from, sum);
				}
				sum[0] += s.shopGifts.get(g.giftId).charm;
				lastGift.put(g.from, g.giftId);
			}
		}
		List<String> senders = new ArrayList<String>(bySender.keySet());
		senders.sort((x, y) -> bySender.get(y)[0] - bySender.get(x)[0]);
		List<Obj> range = new ArrayList<Obj>();
		int index = 0;
		for (String id : senders) {
			Store.User x = s.user(id);
			int charm = bySender.get(id)[0];
			range.add(new Obj().with("index", ++index).with("send_users_id", id).with("username", x.username)
					.with("avatar", x.avatar).with("sex", x.sex).with("age", Store.age(x)).with("charm", charm)
					.with("percent", u.charm == 0 ? 0 : charm * 100 / u.charm).with("gift_id", lastGift.get(id)));
		}
		return Reply.ok().data(new Obj().with("range", range)
				.with("info", new Obj().with("charm", u.charm).with("username", u.username).with("avatar", u.avatar)));
	}

	private Obj intimate(Store.User of, Store.User x, int index) {
		return new Obj().with("index", index).with("id", x.id).with("avatar", x.avatar).with("username", x.username)
				.with("sex", x.sex).with("age", Store.age(x)).with("sumCohesion", s.sumCohesion(of.id, x.id))
				.with("value", s.cohesion(x.id, of.id)).with("fromValue", s.cohesion(of.id, x.id))
				.with("is_date", flag(s.isDating(of.id, x.id)));
	}

	List<Obj> intimateRange(Store.User u) {
		List<Store.User> people = new ArrayList<Store.User>();
		for (Store.User x : s.users.values()) {
			if (x != u && s.sumCohesion(u.id, x.id) > 0) {
				people.add(x);
			}
		}
		people.sort((a, b) -> s.sumCohesion(u.id, b.id) - s.sumCohesion(u.id, a.id));
		List<Obj> list = new ArrayList<Obj>();
		for (Store.User x : people) {
			list.add(intimate(u, x, list.size() + 1));
		}
		return list;
	}

	private Reply cohesionRange(Req r) {
		Store.User me = r.me();
		Store.User u = s.user(r.s("users_id"));
		if (u == null) {
			u = me;
		}
		List<Obj> range = intimateRange(u);
		Obj data = new Obj().with("range", range);
		if (u != me) {
			String index = "";
			for (Obj o : range) {
				if (me.id.equals(o.get("id"))) {
					index = (String) o.get("index");
				}
			}
			data.with("my", intimate(u, me, 0).with("index", index));
		}
		return Reply.ok().data(data);
	}

	// ---------------------------------------------------------------- guests, heartbeat, scoring

	private Reply unloginList(Req r) {
		String sex = r.s("sex");
		List<Obj> list = new ArrayList<Obj>();
		List<Store.User> all = new ArrayList<Store.User>(s.users.values());
		Collections.reverse(all);
		for (Store.User u : all) {
			if (!u.username.isEmpty() && !u.frozen && (sex.isEmpty() || sex.equals(u.sex))) {
				list.add(new Obj().with("id", u.id).with("avatar", u.avatar).with("username", u.username)
						.with("sex", u.sex).with("age", Store.age(u)));
			}
		}
		return Reply.ok().data(Store.page(list, r.page()));
	}

	private Reply heartMeList(Req r) {
		Store.User me = r.me();
		List<Obj> list = new ArrayList<Obj>();
		List<String> keys = new ArrayList<String>(s.heartbeats.keySet());
		Collections.reverse(keys);
		for (String key : keys) {
			String[] p = key.split("\\|");
			Store.User x = s.user(p[0]);
			if (p[1].equals(me.id) && "1".equals(s.heartbeats.get(key)) && x != null) {
				list.add(brief(x).with("action_time", s.heartbeatTimes.get(key)).raw("is_pay", s.paidViews.contains(me.id + "|" + x.id) ? 1 : 0));
			}
		}
		return Reply.ok().data(Store.page(list, r.page()));
	}

	/** People of the other sex that I may be shown, newest members first. */
	private List<Store.User> candidates(Store.User me) {
		List<Store.User> list = new ArrayList<Store.User>();
		List<Store.User> all = new ArrayList<Store.User>(s.users.values());
		Collections.reverse(all);
		for (Store.User u : all) {
			if (u != me && !u.username.isEmpty() && !u.frozen && !s.blockedEitherWay(me, u)
					&& (me.sex.isEmpty() || !me.sex.equals(u.sex))) {
				list.add(u);
			}
		}
		return list;
	}

	private Reply heartbeatIds(Req r) {
		Store.User me = r.me();
		List<String> ids = new ArrayList<String>();
		for (Store.User u : candidates(me)) {
			if (!s.heartbeats.containsKey(me.id + "|" + u.id) && ids.size() < 20) {
				ids.add(u.id);
			}
		}
		return Reply.ok().data(ids);
	}

	private Reply heartbeatUser(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		List<String> photos = new ArrayList<String>();
		if (!u.avatar.isEmpty()) {
			photos.add(u.avatar);
		}
		for (Store.Photo p : s.photos.values()) {
			if (p.uid.equals(u.id) && !photos.contains(p.url) && photos.size() < 6) {
				photos.add(p.url);
			}
		}
		Obj data = new Obj().with("uid", u.id).with("xd_number", u.xdNumber).with("username", u.username)
				.with("photo", photos).with("x_point", u.x).with("y_point", u.y).with("tags", userTags(u, me))
				.with("is_online", flag(s.isOnline(u))).raw("sex", intOf(u.sex)).with("job", u.job)
				.with("star", Store.star(u)).raw("age", intOf(Store.age(u))).raw("mood", intOf(u.mood))
				.with("slogan_text", u.slogan).with("degree", degree(me, u)).with("date", s.likesReceived(me));
		return Reply.ok().data(data);
	}

	private static int intOf(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private Reply scoringUsers(Req r) {
		Store.User me = r.me();
		Set<String> done = new HashSet<String>();
		for (Store.Score sc : s.scores) {
			if (sc.from.equals(me.id)) {
				done.add(sc.to);
			}
		}
		List<Obj> list = new ArrayList<Obj>();
		for (Store.User u : candidates(me)) {
			if (!u.avatar.isEmpty() && !done.contains(u.id) && list.size() < 20) {
				list.add(new Obj().with("id", u.id).with("avatar", u.avatar));
			}
		}
		return Reply.ok().data(list);
	}

	private Reply scoring(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		double score;
		try {
			score = Double.parseDouble(r.s("score"));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (!(score >= 1 && score <= 10)) {
			throw new Fail("评分应为1-10分");
		}
		long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
		int today = 0;
		for (Store.Score sc : s.scores) {
			if (sc.from.equals(me.id) && sc.time >= dayStart) {
				today++;
			}
		}
		if (today >= DAILY_SCORES) {
			throw new Fail("0012", "今天的评分次数已用完，明天再来吧");
		}
		Store.Score sc = new Store.Score();
		sc.from = me.id;
		sc.to = u.id;
		sc.score = score;
		sc.time = now();
		s.scores.add(sc);
		s.message(u, "9", me, me.username + "给你的照片打了" + r.s("score") + "分");
		return Reply.ok().data(new Obj().raw("avg_score", Double.parseDouble(s.avgScore(u))).raw("now_score", score));
	}
}
