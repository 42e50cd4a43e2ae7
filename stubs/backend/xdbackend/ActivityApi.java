package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Activities: lists, detail, joining, talk, photo wall, praise and comments, invitations, winners. */
final class ActivityApi extends Api {

	ActivityApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Activities/readlist", r -> {
			Store.User me = r.me();
			me.activitySeen = now();
			List<Obj> hot = new ArrayList<Obj>();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Activity a : newestFirst()) {
				if (!ended(a)) {
					list.add(view(a, me));
					if (a.hot) {
						hot.add(view(a, me));
					}
				}
			}
			return Reply.ok().data(new Obj().with("hot", hot).with("list", list));
		});
		on("Activities/endlist", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Activity a : newestFirst()) {
				if (ended(a)) {
					list.add(view(a, me));
				}
			}
			return Reply.ok().data(list);
		});
		on("Activities/mylist", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Activity a : newestFirst()) {
				if (a.joins.containsKey(me.id)) {
					list.add(view(a, me));
				}
			}
			return Reply.ok().data(list);
		});
		on("Activities/detail", this::detail);
		on("Activities/add", this::join);
		on("Activities/addreview", this::addReview);
		on("Activities/upload", r -> {
			Store.User me = r.me();
			Store.Activity a = activity(r);
			if (ended(a)) {
				throw new Fail("活动已经结束了");
			}
			Req.Upload f = r.file("file");
			if (f == null) {
				throw new Fail("照片上传失败，请重试");
			}
			Store.ActPhoto p = new Store.ActPhoto();
			p.id = s.newId();
			p.aid = a.id;
			p.uid = me.id;
			p.url = s.saveFile(f.bytes, f.fileName, "jpg");
			p.time = now();
			a.photos.add(p);
			s.actPhotos.put(p.id, p);
			return Reply.ok().intro("上传成功").data(new Obj().with("id", p.id).with("url", p.url));
		});
		on("Activities/peoplelist", r -> {
			Store.Activity a = activity(r);
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Join j : a.joins.values()) {
				Store.User u = s.user(j.uid);
				if (u != null) {
					list.add(brief(u));
				}
			}
			return Reply.ok().data(list);
		});
		on("Activities/reviewlist", r -> {
			Store.Activity a = activity(r);
			List<Obj> list = new ArrayList<Obj>();
			for (int i = a.reviews.size() - 1; i >= 0; i--) {
				Store.Review rv = a.reviews.get(i);
				Store.User u = s.user(rv.uid);
				Store.User to = s.user(rv.getId);
				list.add(new Obj().with("id", rv.id).with("intro", rv.intro).with("type", rv.type).with("url", rv.url)
						.with("add_time", rv.time).with("avatar", u == null ? "" : u.avatar)
						.with("send_name", u == null ? "" : u.username).with("users_id", rv.uid)
						.with("get_name", to == null ? "" : to.username).with("get_id", to == null ? "0" : to.id)
						.with("radio_time", rv.radioTime));
			}
			return Reply.ok().data(list);
		});
		on("Activities/getwinner", r -> {
			Store.Activity a = activity(r);
			List<Obj> list = new ArrayList<Obj>();
			List<Store.User> winners = winners(a);
			for (int i = 0; i < winners.size(); i++) {
				list.add(brief(winners.get(i)).with("reward", a.prizes.get(i)));
			}
			return Reply.ok().data(list);
		});
		on("Activities/album", r -> {
			Store.User me = r.me();
			Store.Activity a = activity(r);
			List<Obj> list = new ArrayList<Obj>();
			for (Store.ActPhoto p : Store.page(photosNewestFirst(a), r.page())) {
				Store.User u = s.user(p.uid);
				list.add(new Obj().with("id", p.id).with("url", p.url).with("add_time", p.time)
						.with("comment", p.comments.size()).with("praise", p.praisers.size())
						.with("praiseFlag", flag(p.praisers.contains(me.id)))
						.with("username", u == null ? "" : u.username).with("uid", p.uid));
			}
			return Reply.ok().data(list);
		});
		on("Activities/previous", r -> {
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Activity a : newestFirst()) {
				if (ended(a) && !a.photos.isEmpty()) {
					list.add(new Obj().with("id", a.id).with("pic", photosNewestFirst(a).get(0).url)
							.with("num", a.photos.size()));
				}
			}
			return Reply.ok().data(list);
		});
		on("Activities/invite", this::invite);
		on("Activities/ActPraise", r -> {
			Store.User me = r.me();
			Store.ActPhoto p = actPhoto(r);
			if (!p.praisers.add(me.id)) {
				throw new Fail("0012", "您已经赞过了");
			}
			return Reply.ok().intro("赞成功");
		});
		on("Activities/ActComment", r -> {
			Store.User me = r.me();
			Store.ActPhoto p = actPhoto(r);
			Store.Comment c = PhotoApi.newComment(s, r, me, "vfile");
			p.comments.add(c);
			Store.User owner = s.user(p.uid);
			if (owner != null && owner != me) {
				Store.Msg m = s.message(owner, "10", me, me.username + "评论了你的活动照片：" + c.intro);
				m.cats = "1";
				m.dynamicId = p.aid;
			}
			return Reply.ok().intro("评论成功");
		});
		on("Activities/ActCommentList", r -> {
			Store.ActPhoto p = actPhoto(r);
			return Reply.ok().data(comments(p.comments, p.id));
		});
	}

	static boolean ended(Store.Activity a) {
		return a.end < now();
	}

	private List<Store.Activity> newestFirst() {
		List<Store.Activity> list = new ArrayList<Store.Activity>(s.activities.values());
		list.sort((x, y) -> Long.compare(y.begin, x.begin));
		return list;
	}

	private static List<Store.ActPhoto> photosNewestFirst(Store.Activity a) {
		List<Store.ActPhoto> list = new ArrayList<Store.ActPhoto>(a.photos);
		java.util.Collections.reverse(list);
		return list;
	}

	private Store.Activity activity(Req r) {
		Store.Activity a = s.activities.get(r.s("aid"));
		if (a == null) {
			throw new Fail("活动不存在");
		}
		return a;
	}

	private Store.ActPhoto actPhoto(Req r) {
		Store.ActPhoto p = s.actPhotos.get(r.s("act_photo_id"));
		if (p == null) {
			throw new Fail("照片不存在");
		}
		return p;
	}

	/** After the end: the participants with the most praised photos, then the earliest to join, one per prize. */
	List<Store.User> winners(Store.Activity a) {
		List<Store.User> list = new ArrayList<Store.User>();
		if (!ended(a)) {
			return list;
		}
		List<Store.Join> joins = new ArrayList<Store.Join>(a.joins.values());
		joins.sort((x, y) -> {
			int d = praise(a, y.uid) - praise(a, x.uid);
			return d != 0 ? d : Long.compare(x.time, y.time);
		});
		for (Store.Join j : joins) {
			Store.User u = s.user(j.uid);
			if (u != null && list.size() < a.prizes.size()) {
				list.add(u);
			}
		}
		return list;
	}

	private static int praise(Store.Activity a, String uid) {
		int n = 0;
		for (Store.ActPhoto p : a.photos) {
			if (p.uid.equals(uid)) {
				n += p.praisers.size();
			}
		}
		return n;
	}

	private Obj view(Store.Activity a, Store.User me) {
		boolean awarded = ended(a) && !winners(a).isEmpty();
		return new Obj().with("id", a.id).with("uid", "0").with("title", a.title).with("intro", a.intro)
				.with("hot_pic", a.hotPic).with("pic", a.pic).with("list_pic", a.listPic).with("address", a.address)
				.with("begin_time", a.begin).with("end_time", a.end).with("add_time", a.addTime)
				.with("join_num", a.joins.size()).with("review_num", a.reviews.size())
				.with("photo_num", a.photos.size()).with("picNum", a.photos.size())
				.with("joined", flag(me != null && a.joins.containsKey(me.id))).with("type", a.type)
				.with("awards", flag(awarded)).with("upload", flag(ended(a))).with("webpage_url", a.webpage)
				.with("comment", flag(ended(a)));
	}

	private Reply detail(Req r) {
		Store.User me = r.me();
		Store.Activity a = activity(r);
		Obj o = view(a, me);
		o.with("official_photo", new ArrayList<String>(a.officialPhotos));
		List<String> photos = new ArrayList<String>();
		for (Store.ActPhoto p : photosNewestFirst(a)) {
			photos.add(p.url);
		}
		o.with("photo", photos);
		List<Obj> winners = new ArrayList<Obj>();
		for (Store.User u : winners(a)) {
			winners.add(new Obj().with("id", u.id).with("avatar", u.avatar));
		}
		o.with("winner", winners);
		List<Obj> reviews = new ArrayList<Obj>();
		List<Store.User> won = winners(a);
		for (int i = a.reviews.size() - 1; i >= 0; i--) {
			Store.Review rv = a.reviews.get(i);
			Store.User u = s.user(rv.uid);
			reviews.add(new Obj().with("id", rv.id).with("users_id", rv.uid).with("uid", rv.uid).with("aid", a.id)
					.with("pic", rv.url).with("type", rv.type).with("intro", rv.intro)
					.with("username", u == null ? "" : u.username).with("avatar", u == null ? "" : u.avatar)
					.with("add_time", rv.time).with("is_win", flag(u != null && won.contains(u))).with("is_official", "0"));
		}
		o.with("review", reviews);
		return Reply.ok().data(o);
	}

	private Reply join(Req r) {
		Store.User me = r.me();
		Store.Activity a = activity(r);
		if (ended(a)) {
			throw new Fail("这次活动已经结束了，不能再参加了");
		}
		if (a.joins.containsKey(me.id)) {
			throw new Fail("您已经参加了此活动");
		}
		if ("2".equals(a.type) && (r.s("true_name").isEmpty() || r.s("mobile").isEmpty())) {
			throw new Fail("请填写真实姓名和手机号");
		}
		Store.Join j = new Store.Join();
		j.uid = me.id;
		j.trueName = r.s("true_name");
		j.mobile = r.s("mobile");
		j.time = now();
		a.joins.put(me.id, j);
		Store.Dynamic d = new Store.Dynamic();
		d.id = s.newId();
		d.uid = me.id;
		d.type = "4";
		d.aid = a.id;
		d.intro = "我参加了活动「" + a.title + "」";
		d.picture = a.listPic;
		d.time = now();
		s.dynamics.put(d.id, d);
		return Reply.ok().intro("参加成功").data(new Obj().with("join_num", a.joins.size()));
	}

	private Reply addReview(Req r) {
		Store.User me = r.me();
		Store.Activity a = activity(r);
		if (ended(a)) {
			throw new Fail("活动已经结束，不能再发表了");
		}
		Store.Review rv = new Store.Review();
		rv.id = s.newId();
		rv.uid = me.id;
		rv.intro = r.s("intro");
		Store.User to = s.user(r.s("users_id"));
		rv.getId = to == null ? "0" : to.id;
		Req.Upload f = r.file("file");
		if (f != null) {
			boolean voice = "2".equals(r.s("type"));
			rv.type = voice ? "2" : "1";
			rv.url = s.saveFile(f.bytes, f.fileName, voice ? "amr" : "jpg");
			rv.radioTime = r.s("radio_time");
		}
		if (rv.intro.isEmpty() && rv.url.isEmpty()) {
			throw new Fail("内容不能为空");
		}
		rv.time = now();
		a.reviews.add(rv);
		if (to != null && to != me) {
			Store.Msg m = s.message(to, "10", me, me.username + "在活动「" + a.title + "」中回复了你：" + rv.intro);
			m.cats = "1";
			m.dynamicId = a.id;
		}
		return Reply.ok().intro("发表成功");
	}

	private Reply invite(Req r) {
		Store.User me = r.me();
		Store.Activity a = activity(r);
		int n = 0;
		for (String id : r.s("users_id").split(",")) {
			Store.User u = s.user(id.trim());
			if (u != null && u != me) {
				Store.Msg m = s.message(u, "5", me, me.username + "邀请你参加活动「" + a.title + "」||" + a.id);
				m.flag = "1";
				n++;
			}
		}
		if (n == 0) {
			throw new Fail("请选择要邀请的好友");
		}
		return Reply.ok().intro("邀请成功");
	}
}
