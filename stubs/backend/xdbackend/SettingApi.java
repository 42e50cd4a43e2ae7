package xdbackend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Setting, Share, Location, Station, Show and Boutique. */
final class SettingApi extends Api {

	/** The app version the server offers; the app's own versionName, so it finds itself up to date. */
	static final String CURRENT_VERSION = "1.0";
	static final int SHARE_INTERVAL = 600;

	SettingApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Setting/feedback", r -> {
			Store.User me = r.me();
			if (r.s("intro").isEmpty()) {
				throw new Fail("请输入您的意见");
			}
			s.feedback.add(new String[] { me.id, r.s("intro"), String.valueOf(now()) });
			return Reply.ok().intro("感谢您的反馈");
		});
		on("Setting/ViewGloden", r -> {
			Store.User me = r.me();
			return Reply.ok().data(new Obj().with("login", flag(s.signedToday(me))).with("invate", flag(me.invitedSomeone))
					.with("share", flag(me.shared)).with("register", "1").with("avatar", flag(!me.avatar.isEmpty()))
					.with("isVideo", flag("1".equals(me.isVideo))).with("info", flag(Store.finished(me) == 100))
					.with("sina", flag(!me.sinaUid.isEmpty())).with("qq", flag(!me.qqUid.isEmpty())));
		});
		on("Setting/androidToken", r -> {
			Store.User u = s.user(r.s("xd_uid"));
			if (u == null) {
				throw new Fail("用户不存在");
			}
			u.baiduUid = r.s("baidu_users_id");
			u.baiduChannel = r.s("channel_id");
			return Reply.ok();
		});
		on("Setting/setHomeBg", r -> {
			Store.User me = r.me();
			Req.Upload f = r.file("bfile");
			if (f == null) {
				throw new Fail("背景图片上传失败，请重试");
			}
			me.background = s.newId();
			me.backgroundUrl = s.saveFile(f.bytes, f.fileName, "jpg");
			return Reply.ok().intro("背景设置成功").data(new Obj().with("id", me.background).with("pic", me.backgroundUrl));
		});
		on("Setting/addressbook", r -> {
			Store.User me = r.me();
			if (r.s("mobile").isEmpty()) {
				throw new Fail("请选择要邀请的联系人");
			}
			s.logs.add(new String[] { "addressbook", me.id, r.s("mobile") });
			return Reply.ok().intro("邀请短信已发送");
		});
		on("Setting/push", r -> {
			s.logs.add(new String[] { "push", r.s("uid"), r.s("users_id") });
			return Reply.ok();
		});
		on("Setting/getNotice", r -> {
			List<Obj> list = new ArrayList<Obj>();
			for (int i = s.notices.size() - 1; i >= 0; i--) {
				Store.Notice n = s.notices.get(i);
				list.add(new Obj().with("id", n.id).with("content", n.content).with("aid", n.aid).with("add_time", n.time));
			}
			return Reply.ok().data(list);
		});
		on("Setting/getsinafriend", r -> weiboFriends(r, "1"));
		on("Setting/getsinafollower", r -> weiboFriends(r, "1"));
		on("Setting/getqqfriend", r -> weiboFriends(r, "2"));
		on("Setting/qqgetfollower", r -> weiboFriends(r, "2"));
		on("Setting/sinasendmsg", r -> weiboInvite(r, "1"));
		on("Setting/qqsendmsg", r -> weiboInvite(r, "2"));
		on("Setting/sinashare", r -> share(r, "1", "act" + r.s("aid")));
		on("Setting/qqshare", r -> share(r, "2", "act" + r.s("aid")));
		on("Setting/weibounbind", r -> {
			Store.User me = r.me();
			if ("1".equals(r.s("type"))) {
				me.sinaUid = "";
			} else {
				me.qqUid = "";
			}
			return Reply.ok().intro("已解除绑定");
		});
		on("Setting/weibobind", r -> {
			Store.User me = r.me();
			String type = r.s("type");
			String weiboUid = r.s("weibo_uid");
			if (weiboUid.isEmpty()) {
				throw new Fail("授权失败，请重试");
			}
			for (Store.User u : s.users.values()) {
				if (u != me && weiboUid.equals("2".equals(type) ? u.qqUid : u.sinaUid)) {
					throw new Fail("该微博账号已绑定其他心动账号");
				}
			}
			if ("2".equals(type)) {
				me.qqUid = weiboUid;
			} else {
				me.sinaUid = weiboUid;
			}
			return Reply.ok().intro("绑定成功");
		});
		on("Setting/version", r -> {
			Release rel = s.release;
			if (rel == null) {
				return Reply.ok().data(new Obj().with("version", CURRENT_VERSION).with("url", "")
						.with("forced", "0").with("message", "当前已是最新版本"));
			}
			Obj data = new Obj().with("version", rel.version).with("url", rel.url).with("forced", "0")
					.with("message", rel.message);
			String patch = rel.patches.get(r.s("sign").toUpperCase());
			if (patch != null) {
				data.with("patch", patch).with("is_patch", "1");
			}
			return Reply.ok().data(data);
		});

		on("Share/photosina", r -> share(r, "1", "score"));
		on("Share/phototencent", r -> share(r, "2", "score"));
		on("Share/sinadynamic", r -> share(r, "1", "dyn" + r.s("id")));
		on("Share/tencentdynamic", r -> share(r, "2", "dyn" + r.s("id")));
		on("Share/photosharesina", r -> share(r, "1", "pic" + r.s("pic_id")));
		on("Share/photosharetencent", r -> share(r, "2", "pic" + r.s("pic_id")));
		on("Share/sinaweibo", r -> share(r, "1", "show" + r.s("type")));
		on("Share/tencentweibo", r -> share(r, "2", "show" + r.s("type")));
		on("Share/shareStation", r -> {
			Store.User me = r.me();
			s.logs.add(new String[] { "shareStation", me.id, r.s("sina"), r.s("qq") });
			return Reply.ok();
		});

		on("Location/senior", this::senior);
		on("Station/addLine", r -> {
			Store.User me = r.me();
			if (r.s("start_city").isEmpty() || r.s("end_city").isEmpty()) {
				throw new Fail("请选择出发城市和目的城市");
			}
			me.startProvince = r.s("start_province");
			me.startCity = r.s("start_city");
			me.startTime = r.s("start_time");
			me.endProvince = r.s("end_province");
			me.endCity = r.s("end_city");
			me.endTime = r.s("end_time");
			me.hasLine = true;
			return Reply.ok().intro("路线设置成功");
		});
		on("Station/getSameRoadList", r -> {
			Store.User me = r.me();
			if (!me.hasLine) {
				throw new Fail("请先设置您的路线");
			}
			List<Obj> list = new ArrayList<Obj>();
			for (Store.User u : s.users.values()) {
				if (u != me && u.hasLine && u.endCity.equals(me.endCity) && !s.blockedEitherWay(me, u)) {
					list.add(user(u, me));
				}
			}
			return Reply.ok().data(Store.page(list, r.page()));
		});
		on("Show/RichRange", r -> ranking(r, true));
		on("Show/CharmRange", r -> ranking(r, false));
		on("Show/index", r -> Reply.ok().data(new Obj().with("list", new ArrayList<Obj>())
				.with("set", new Obj().with("type", "0"))));
		on("Show/detail", r -> Reply.ok().data(new Obj().with("list", new ArrayList<Obj>())
				.with("set", new Obj().with("type", r.s("type")))));
		on("Boutique/getList", r -> {
			List<Obj> list = new ArrayList<Obj>();
			for (Store.App a : s.apps) {
				list.add(new Obj().with("id", a.id).with("title", a.title).with("name", a.name).with("pic_url", a.pic)
						.with("url", a.url).with("type", a.type).with("android_package", a.pkg).with("android_url", a.url));
			}
			return Reply.ok().data(list);
		});
		on("Boutique/insertlog", r -> {
			s.logs.add(new String[] { "boutique", r.s("uid"), r.s("bid"), r.s("source_type") });
			return Reply.ok();
		});
	}

	private static boolean bound(Store.User u, String platform) {
		return !("2".equals(platform) ? u.qqUid : u.sinaUid).isEmpty();
	}

	private static String platformName(String platform) {
		return "2".equals(platform) ? "腾讯微博" : "新浪微博";
	}

	private Reply weiboFriends(Req r, String platform) {
		Store.User me = r.me();
		if (!bound(me, platform)) {
			throw new Fail("0012", "请先绑定" + platformName(platform));
		}
		List<Obj> list = new ArrayList<Obj>();
		for (Store.User u : s.users.values()) {
			if (u != me && bound(u, platform)) {
				list.add(new Obj().with("id", u.id).with("avatar", u.avatar).with("username", u.username)
						.with("nick", u.username));
			}
		}
		return Reply.ok().data(list);
	}

	private Reply weiboInvite(Req r, String platform) {
		Store.User me = r.me();
		if (!bound(me, platform)) {
			throw new Fail("0012", "请先绑定" + platformName(platform));
		}
		if (r.s("friend").isEmpty()) {
			throw new Fail("请选择要邀请的好友");
		}
		s.logs.add(new String[] { "weiboInvite", me.id, platform, r.s("friend") });
		return Reply.ok().intro("邀请已发送");
	}

	/** Sharing to Weibo/QQ: needs a bound account ("0012") and refuses a repeat within ten minutes ("0037"). */
	private Reply share(Req r, String platform, String target) {
		Store.User me = r.me();
		if (!bound(me, platform)) {
			throw new Fail("0012", "请先绑定" + platformName(platform));
		}
		String key = me.id + "|" + platform + "|" + target;
		Long last = s.shares.get(key);
		if (last != null && now() - last < SHARE_INTERVAL) {
			throw new Fail("0037", "您刚刚已经分享过了，请稍后再试");
		}
		s.shares.put(key, now());
		me.shared = true;
		return Reply.ok().intro("分享成功");
	}

	private static boolean any(String v) {
		return v.isEmpty() || "不限".equals(v) || "全部".equals(v);
	}

	private Reply senior(Req r) {
		Store.User me = r.me();
		if (!r.s("x_point").isEmpty() && !r.s("y_point").isEmpty()) {
			me.x = r.s("x_point");
			me.y = r.s("y_point");
		}
		String sex = r.s("sex"), video = r.s("is_video"), online = r.s("is_online");
		String job = r.s("job"), address = r.s("address"), star = r.s("star");
		List<Store.User> found = new ArrayList<Store.User>();
		for (Store.User u : s.users.values()) {
			if (u == me || u.username.isEmpty() || u.frozen || s.blockedEitherWay(me, u)) {
				continue;
			}
			if (("0".equals(sex) || "1".equals(sex)) && !sex.equals(u.sex)) {
				continue;
			}
			if ("1".equals(video) && !"1".equals(u.isVideo)) {
				continue;
			}
			if ("1".equals(online) && !s.isOnline(u)) {
				continue;
			}
			if (!any(job) && !job.equals(u.job)) {
				continue;
			}
			if (!any(star) && !star.equals(Store.star(u))) {
				continue;
			}
			if (!any(address) && !u.address.contains(address) && !u.home.contains(address)) {
				continue;
			}
			found.add(0, u);
		}
		found.sort((a, b) -> Double.compare(km(me, a), km(me, b)));
		List<Obj> list = new ArrayList<Obj>();
		for (Store.User u : Store.page(found, r.page())) {
			list.add(user(u, me));
		}
		return Reply.ok().data(list);
	}

	private static double km(Store.User me, Store.User u) {
		String d = Store.distance(me.x, me.y, u.x, u.y);
		return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d);
	}

	private Reply ranking(Req r, boolean rich) {
		r.me();
		boolean today = "1".equals(r.s("type"));
		long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		List<Store.User> people = new ArrayList<Store.User>();
		final java.util.Map<String, Integer> value = new java.util.HashMap<String, Integer>();
		for (Store.User u : s.users.values()) {
			int v;
			if (rich) {
				v = today ? s.spentSince(u, dayStart) : u.spent;
			} else if (today) {
				v = 0;
				for (Store.GiftRecord g : s.giftRecords) {
					if (g.to.equals(u.id) && g.time >= dayStart) {
						v += s.shopGifts.get(g.giftId).charm;
					}
				}
			} else {
				v = u.charm;
			}
			if (v > 0) {
				people.add(u);
				value.put(u.id, v);
			}
		}
		people.sort((a, b) -> value.get(b.id) - value.get(a.id));
		List<Obj> list = new ArrayList<Obj>();
		for (Store.User u : Store.page(people, r.page())) {
			list.add(brief(u).with(rich ? "rich" : "sum_charm", value.get(u.id)).with(rich ? "sum_charm" : "rich",
					rich ? u.charm : u.spent));
		}
		return Reply.ok().data(list);
	}
}
