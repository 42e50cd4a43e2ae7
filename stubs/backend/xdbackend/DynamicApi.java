package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Dynamic: the nearby, city and friends feeds, one person's posts, detail, posting, commenting, deleting. */
final class DynamicApi extends Api {

	DynamicApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Dynamic/vicinity", r -> {
			Store.User me = r.me();
			List<Store.Dynamic> list = visible(me);
			if (!me.x.isEmpty()) {
				list.sort((a, b) -> Double.compare(km(me, a), km(me, b)));
			}
			return feed(list, r.page());
		});
		on("Dynamic/city", r -> {
			Store.User me = r.me();
			List<Store.Dynamic> list = new ArrayList<Store.Dynamic>();
			for (Store.Dynamic d : visible(me)) {
				Store.User u = s.user(d.uid);
				if (me.address.isEmpty() || me.address.equals(u.address) || d.address.contains(me.address)) {
					list.add(d);
				}
			}
			return feed(list, r.page());
		});
		on("Dynamic/index", r -> {
			Store.User me = r.me();
			String find = r.s("find_uid");
			List<Store.Dynamic> list = new ArrayList<Store.Dynamic>();
			for (Store.Dynamic d : visible(me)) {
				boolean mine = find.isEmpty() || "0".equals(find) ? d.uid.equals(me.id) || me.friends.contains(d.uid)
						: d.uid.equals(find);
				if (mine) {
					list.add(d);
				}
			}
			return feed(list, r.page());
		});
		on("Dynamic/detail", r -> {
			r.me();
			Store.Dynamic d = s.dynamics.get(r.s("id"));
			if (d == null) {
				throw new Fail("9001", "该动态已被删除");
			}
			if ("1".equals(r.s("flag"))) {
				d.views++;
			}
			return Reply.ok().data(new Obj().with("news", dynamic(d, false))
					.with("list", Store.page(comments(d.comments, d.id), r.page())));
		});
		on("Dynamic/add", this::add);
		on("Dynamic/del", r -> {
			Store.User me = r.me();
			Store.Dynamic d = s.dynamics.get(r.s("dynamicId"));
			if (d == null || !d.uid.equals(me.id)) {
				throw new Fail("动态不存在");
			}
			s.dynamics.remove(d.id);
			return Reply.ok().intro("删除成功");
		});
	}

	private double km(Store.User me, Store.Dynamic d) {
		String k = Store.distance(me.x, me.y, d.x, d.y);
		return k.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(k);
	}

	/** Every post, newest first, leaving out people either side has blacklisted. */
	private List<Store.Dynamic> visible(Store.User me) {
		List<Store.Dynamic> list = new ArrayList<Store.Dynamic>();
		for (Store.Dynamic d : s.dynamics.values()) {
			Store.User u = s.user(d.uid);
			if (u != null && !s.blockedEitherWay(me, u)) {
				list.add(0, d);
			}
		}
		return list;
	}

	private Reply feed(List<Store.Dynamic> list, int page) {
		List<Obj> out = new ArrayList<Obj>();
		for (Store.Dynamic d : Store.page(list, page)) {
			out.add(dynamic(d, true));
		}
		return Reply.ok().data(out);
	}

	private Reply add(Req r) {
		Store.User me = r.me();
		String pid = r.s("pid");
		if (!pid.isEmpty() && !"0".equals(pid)) {
			Store.Dynamic d = s.dynamics.get(pid);
			if (d == null) {
				throw new Fail("9001", "该动态已被删除");
			}
			Store.Comment c = PhotoApi.newComment(s, r, me, "afile");
			Req.Upload pic = r.file("pfile");
			if (pic != null) {
				c.picture = s.saveFile(pic.bytes, pic.fileName, "jpg");
			}
			d.comments.add(c);
			Store.User owner = s.user(d.uid);
			if (owner != null && owner != me) {
				Store.Msg m = s.message(owner, "10", me, me.username + "评论了你的动态：" + c.intro);
				m.cats = "2";
				m.dynamicId = d.id;
			}
			Store.User replied = s.user(c.replyId);
			if (replied != null && replied != me && replied != owner) {
				Store.Msg m = s.message(replied, "10", me, me.username + "回复了你：" + c.intro);
				m.cats = "2";
				m.dynamicId = d.id;
			}
			return Reply.ok().intro("评论成功");
		}
		Store.Dynamic d = new Store.Dynamic();
		d.id = s.newId();
		d.uid = me.id;
		d.intro = r.s("intro");
		d.x = r.s("x_point");
		d.y = r.s("y_point");
		d.address = r.s("address");
		d.emoId = r.s("emotion_id");
		d.emoUrl = r.s("emotion_url");
		Req.Upload pic = r.file("pfile");
		if (pic != null) {
			d.picture = s.saveFile(pic.bytes, pic.fileName, "jpg");
		}
		Req.Upload voice = r.file("afile");
		if (voice != null) {
			d.audio = s.saveFile(voice.bytes, voice.fileName, "amr");
			d.radioTime = r.s("radio_time");
		}
		if (d.intro.isEmpty() && d.picture.isEmpty() && d.audio.isEmpty() && d.emoUrl.isEmpty()) {
			throw new Fail("动态内容不能为空");
		}
		d.time = now();
		if (!d.x.isEmpty()) {
			me.x = d.x;
			me.y = d.y;
		}
		s.dynamics.put(d.id, d);
		return Reply.ok().intro("发布成功").data(new Obj().with("id", d.id));
	}
}
