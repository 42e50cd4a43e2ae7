package xdbackend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** m = Friends, Dating, Message and New: friends and requests, blacklist, dates, the inbox and its counters. */
final class SocialApi extends Api {

	static final Map<String, String> CATEGORIES = new LinkedHashMap<String, String>();

	static {
		CATEGORIES.put("1", "系统消息");
		CATEGORIES.put("2", "好友验证");
		CATEGORIES.put("5", "活动邀请");
		CATEGORIES.put("8", "邀请");
		CATEGORIES.put("9", "颜值评分");
		CATEGORIES.put("10", "评论");
		CATEGORIES.put("11", "约会邀请");
	}

	SocialApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Friends/readlist", r -> {
			Store.User me = r.me();
			String key = r.s("keyword");
			List<Obj> list = new ArrayList<Obj>();
			for (String id : me.friends) {
				Store.User u = s.user(id);
				if (u != null && (key.isEmpty() || u.username.contains(key))) {
					list.add(brief(u));
				}
			}
			return Reply.ok().data(list);
		});
		on("Friends/recommend", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			List<Store.User> newestFirst = new ArrayList<Store.User>(s.users.values());
			java.util.Collections.reverse(newestFirst);
			for (Store.User u : newestFirst) {
				if (u != me && !u.username.isEmpty() && !me.friends.contains(u.id) && !s.blockedEitherWay(me, u)
						&& (me.sex.isEmpty() || !me.sex.equals(u.sex)) && list.size() < 20) {
					list.add(brief(u));
				}
			}
			return Reply.ok().data(list);
		});
		on("Friends/add", this::addFriend);
		on("Friends/check", this::checkFriend);
		on("Friends/delfriends", r -> {
			Store.User me = r.me();
			Store.User u = r.other("users_id");
			me.friends.remove(u.id);
			u.friends.remove(me.id);
			return Reply.ok().intro("已解除好友关系");
		});
		on("Friends/addblack", r -> {
			Store.User me = r.me();
			Store.User u = r.other("users_id");
			if (u == me) {
				throw new Fail("不能把自己加入黑名单");
			}
			me.blocked.add(u.id);
			me.friends.remove(u.id);
			u.friends.remove(me.id);
			return Reply.ok().intro("已加入黑名单");
		});
		on("Friends/delblack", r -> {
			Store.User me = r.me();
			me.blocked.remove(r.other("users_id").id);
			return Reply.ok().intro("已移出黑名单");
		});
		on("Friends/isblack", r -> Reply.ok().data(UsersApi.blacklist(r.me(), r.other("users_id"))));

		on("Dating/add", this::inviteDate);
		on("Dating/check", this::checkDate);
		on("Dating/dateList", r -> {
			Store.User me = r.me();
			String key = r.s("keywords");
			List<Obj> list = new ArrayList<Obj>();
			for (Store.User u : s.users.values()) {
				if (u != me && s.isDating(me.id, u.id) && (key.isEmpty() || u.username.contains(key))) {
					list.add(brief(u));
				}
			}
			return Reply.ok().data(list);
		});
		on("Dating/isDate", r -> {
			Store.User me = r.me();
			Store.User u = r.other("users_id");
			String isDate = flag(s.isDating(me.id, u.id));
			return Reply.ok().top("is_date", isDate)
					.data(new Obj().with("cohesion", s.sumCohesion(me.id, u.id)).with("is_date", isDate));
		});

		on("Message/readlist", this::categories);
		on("Message/readintro", this::messages);
		on("Message/send", r -> {
			Store.User me = r.me();
			Store.User to = r.other("get_uid");
			String type = r.s("type").isEmpty() ? "8" : r.s("type");
			if (!CATEGORIES.containsKey(type)) {
				throw new Fail("消息类型不正确");
			}
			String intro = r.s("intro").isEmpty() ? me.username + "邀请你上传照片" : r.s("intro");
			s.message(to, type, me, intro);
			return Reply.ok().intro("发送成功");
		});
		on("Message/registsuccess", r -> {
			Store.User u = r.other("users_id");
			s.message(u, "1", null, "欢迎来到心动！完善资料、上传头像，让更多人认识你。");
			return Reply.ok();
		});
		on("New/index", r -> {
			Store.User me = r.me();
			int unread = 0;
			for (Store.Msg m : s.msgs) {
				if (m.to.equals(me.id) && !m.read) {
					unread++;
				}
			}
			int newActivities = 0;
			for (Store.Activity a : s.activities.values()) {
				if (a.addTime > me.activitySeen && !ActivityApi.ended(a)) {
					newActivities++;
				}
			}
			int newGifts = 0;
			for (Store.GiftRecord g : s.giftRecords) {
				if (g.to.equals(me.id) && g.time >= me.giftSeen && !"0".equals(g.from)) {
					newGifts++;
				}
			}
			return Reply.ok().data(new Obj().with("newMessage", unread).with("newActivity", newActivities)
					.with("newGift", newGifts));
		});
	}

	private Store.Msg pending(String type, Store.User to, Store.User from) {
		for (Store.Msg m : s.msgs) {
			if (m.type.equals(type) && m.to.equals(to.id) && m.from.equals(from.id)) {
				return m;
			}
		}
		return null;
	}

	private void removeAll(String type, Store.User to, Store.User from) {
		for (Iterator<Store.Msg> it = s.msgs.iterator(); it.hasNext();) {
			Store.Msg m = it.next();
			if (m.type.equals(type) && m.to.equals(to.id) && m.from.equals(from.id)) {
				it.remove();
			}
		}
	}

	private Reply addFriend(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		if (u == me) {
			throw new Fail("不能添加自己为好友");
		}
		if (me.friends.contains(u.id)) {
			throw new Fail("你们已经是好友了");
		}
		if (u.blocked.contains(me.id)) {
			throw new Fail("对方拒绝接收你的好友请求");
		}
		if (pending("2", me, u) != null) {
			removeAll("2", me, u);
			befriend(me, u);
			return Reply.ok().intro("你们已经成为好友");
		}
		removeAll("2", u, me);
		s.message(u, "2", me, r.s("intro").isEmpty() ? "请求添加您为好友" : r.s("intro"));
		return Reply.ok().intro("好友请求已发送，等待对方验证");
	}

	private void befriend(Store.User a, Store.User b) {
		a.friends.add(b.id);
		b.friends.add(a.id);
	}

	private Reply checkFriend(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		if (pending("2", me, u) == null) {
			throw new Fail("该好友请求已处理");
		}
		removeAll("2", me, u);
		if ("1".equals(r.s("type"))) {
			befriend(me, u);
			return Reply.ok().intro("已同意，你们已经成为好友");
		}
		return Reply.ok().intro("已忽略该请求");
	}

	private Reply inviteDate(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		if (u == me) {
			throw new Fail("不能和自己约会");
		}
		if (s.isDating(me.id, u.id)) {
			throw new Fail("你们已经在约会中了");
		}
		if (s.blockedEitherWay(me, u)) {
			throw new Fail("对方拒绝了你的邀请");
		}
		if (pending("11", u, me) != null) {
			throw new Fail("已经发出过约会邀请，请等待对方回复");
		}
		s.message(u, "11", me, me.username + "邀请你约会");
		return Reply.ok().intro("约会邀请已发送");
	}

	private Reply checkDate(Req r) {
		Store.User me = r.me();
		Store.User u = r.other("users_id");
		if (pending("11", me, u) == null) {
			throw new Fail("该约会邀请已处理");
		}
		removeAll("11", me, u);
		if ("1".equals(r.s("type"))) {
			s.dating.add(Store.pair(me.id, u.id));
			s.message(u, "1", me, me.username + "接受了你的约会邀请");
			return Reply.ok().intro("你已接受约会邀请");
		}
		s.message(u, "1", me, me.username + "婉拒了你的约会邀请");
		return Reply.ok().intro("你已拒绝约会邀请");
	}

	private Reply categories(Req r) {
		Store.User me = r.me();
		List<Obj> list = new ArrayList<Obj>();
		for (Map.Entry<String, String> c : CATEGORIES.entrySet()) {
			Store.Msg latest = null;
			int unread = 0;
			for (Store.Msg m : s.msgs) {
				if (m.to.equals(me.id) && m.type.equals(c.getKey())) {
					if (latest == null) {
						latest = m;
					}
					if (!m.read) {
						unread++;
					}
				}
			}
			if (latest != null) {
				String intro = latest.intro;
				int bar = intro.indexOf("||");
				list.add(new Obj().with("id", latest.id).with("type", c.getKey()).with("name", c.getValue())
						.with("intro", bar >= 0 ? intro.substring(0, bar) : intro).with("noread_num", unread)
						.with("add_time", latest.time));
			}
		}
		return Reply.ok().data(list);
	}

	private Reply messages(Req r) {
		Store.User me = r.me();
		String type = r.s("type");
		List<Obj> list = new ArrayList<Obj>();
		for (Store.Msg m : s.msgs) {
			if (m.to.equals(me.id) && m.type.equals(type)) {
				m.read = true;
				Store.User from = s.user(m.from);
				list.add(new Obj().with("id", m.id).with("type", m.type).with("send_users_id", m.from)
						.with("users_id", m.from).with("username", from == null ? "心动小秘书" : from.username)
						.with("avatar", from == null ? "" : from.avatar).with("sex", from == null ? "" : from.sex)
						.with("age", from == null ? "" : Store.age(from)).with("intro", m.intro).with("add_time", m.time)
						.with("flag", m.flag).with("cats", m.cats).with("dynamicId", m.dynamicId));
			}
		}
		return Reply.ok().data(list);
	}
}
