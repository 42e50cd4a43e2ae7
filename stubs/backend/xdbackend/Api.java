package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Base of the handler groups: route registration plus the JSON views shared by several controllers. */
abstract class Api {

	interface Handler {
		Reply handle(Req r) throws Exception;
	}

	final Store s;
	private final Map<String, Handler> routes;

	Api(Store s, Map<String, Handler> routes) {
		this.s = s;
		this.routes = routes;
		register();
	}

	abstract void register();

	void on(String route, Handler h) {
		routes.put(route, h);
	}

	static long now() {
		return Store.now();
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** A user's point in time as the client expects: Unix seconds while in the future, else "0". */
	static String until(long t) {
		return t > now() ? String.valueOf(t) : "0";
	}

	// ---------------------------------------------------------------- views

	/** The full user record, as the homepage, login and lists read it. */
	Obj user(Store.User u, Store.User viewer) {
		int level = Store.level(u);
		boolean vip = s.isVip(u);
		int photos = s.photoCount(u);
		Obj o = new Obj()
				.with("id", u.id)
				.with("uid", u.id)
				.with("xd_number", u.xdNumber)
				.with("username", u.username)
				.with("sex", u.sex)
				.with("avatar", u.avatar)
				.with("age", Store.age(u))
				.with("star", Store.star(u))
				.with("birthday", u.birthday == null ? "" : u.birthday.toString())
				.with("brithday", Store.birthdaySeconds(u))
				.with("mood", u.mood)
				.with("slogan_text", u.slogan)
				.with("slogan_radio_url", u.sloganAudio)
				.with("slogan_radio_time", u.sloganAudioTime)
				.with("vip", flag(vip))
				.with("is_vip", flag(vip))
				.with("isVip", flag(vip))
				.with("level", level)
				.with("exp_now", u.exp)
				.with("exp_need", Store.minExp(level + 1))
				.with("is_video", u.isVideo)
				.with("is_online", flag(s.isOnline(u)))
				.with("job", u.job)
				.with("height", u.height)
				.with("salary", u.salary)
				.with("marital_status", u.marital)
				.with("blood_type", u.blood)
				.with("home", u.home)
				.with("address", u.address)
				.with("school", u.school)
				.with("background", u.background)
				.with("background_url", u.backgroundUrl)
				.with("charm", u.charm)
				.with("avg_score", s.avgScore(u))
				.with("x_point", u.x)
				.with("y_point", u.y)
				.with("photo_num", photos)
				.with("is_photo", flag(photos > 0))
				.with("like_num", s.likesReceived(u))
				.with("sina_uid", u.sinaUid)
				.with("qq_uid", u.qqUid)
				.with("is_station", flag(u.hasLine))
				.with("start_province", u.startProvince)
				.with("start_city", u.startCity)
				.with("start_time", u.startTime)
				.with("end_province", u.endProvince)
				.with("end_city", u.endCity)
				.with("end_time", u.endTime)
				.with("focus_time", until(u.focusUntil))
				.with("global_time", until(u.globalUntil));
		if (viewer != null && viewer != u) {
			o.with("distance", Store.distance(viewer.x, viewer.y, u.x, u.y))
					.with("to_him_cohesion", s.cohesion(viewer.id, u.id));
		}
		if (viewer == u) {
			o.with("money", u.money)
					.with("vipTime", u.vipUntil > 0 ? String.valueOf(u.vipUntil) : "")
					.with("is_freeze", flag(u.frozen))
					.with("reason", u.reason);
		}
		return o;
	}

	/** A short user row for lists. */
	Obj brief(Store.User u) {
		boolean vip = s.isVip(u);
		return new Obj()
				.with("id", u.id)
				.with("uid", u.id)
				.with("username", u.username)
				.with("avatar", u.avatar)
				.with("sex", u.sex)
				.with("age", Store.age(u))
				.with("mood", u.mood)
				.with("slogan_text", u.slogan)
				.with("is_vip", flag(vip))
				.with("isVip", flag(vip))
				.with("vip", flag(vip))
				.with("is_video", u.isVideo)
				.with("is_online", flag(s.isOnline(u)));
	}

	Obj comment(Store.Comment c, String pid) {
		Store.User u = s.user(c.uid);
		return new Obj()
				.with("id", c.id)
				.with("uid", c.uid)
				.with("pid", pid)
				.with("username", u == null ? "" : u.username)
				.with("avatar", u == null ? "" : u.avatar)
				.with("sex", u == null ? "" : u.sex)
				.with("age", u == null ? "" : Store.age(u))
				.with("intro", c.intro)
				.with("picture", c.picture)
				.with("audio", c.audio)
				.with("radio_time", c.radioTime)
				.with("audio_time", c.radioTime)
				.with("expression", c.expression)
				.with("addtime", c.time)
				.with("x_point", c.x)
				.with("y_point", c.y)
				.with("address", c.address);
	}

	List<Obj> comments(List<Store.Comment> list, String pid) {
		List<Obj> out = new ArrayList<Obj>();
		for (int i = list.size() - 1; i >= 0; i--) {
			out.add(comment(list.get(i), pid));
		}
		return out;
	}

	Obj dynamic(Store.Dynamic d, boolean withComments) {
		Store.User u = s.user(d.uid);
		Obj o = new Obj()
				.with("id", d.id)
				.with("uid", d.uid)
				.with("username", u == null ? "" : u.username)
				.with("avatar", u == null ? "" : u.avatar)
				.with("sex", u == null ? "" : u.sex)
				.with("age", u == null ? "" : Store.age(u))
				.with("intro", d.intro)
				.with("picture", d.picture)
				.with("audio", d.audio)
				.with("radio_time", d.radioTime)
				.with("addtime", d.time)
				.with("address", d.address)
				.with("x_point", d.x)
				.with("y_point", d.y)
				.with("comment_count", d.comments.size())
				.with("view_count", d.views)
				.with("type", d.type)
				.with("aid", d.aid)
				.with("pid", "0")
				.with("emotion_id", d.emoId)
				.with("emotion_url", d.emoUrl)
				.with("send_gift_uid", "");
		if (withComments) {
			o.with("comment_list", comments(d.comments, d.id));
		}
		return o;
	}

	/** The gift catalogue entry as Gift objects read it. */
	Obj shopGift(Store.ShopGift g) {
		return new Obj()
				.with("id", g.id)
				.with("gid", g.id)
				.with("gift_id", g.id)
				.with("name", g.name)
				.with("value", g.value)
				.with("pic", g.pic)
				.with("charm", g.charm)
				.with("cohesion", g.cohesion)
				.with("type", g.category);
	}
}
