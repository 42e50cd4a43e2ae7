package xdbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Gift, Shop and Buy: gift stock and sending, the gift and sticker shops, VIP, spending records. */
final class GiftApi extends Api {

	static final int FREE_GIFT_CAP = 10;

	GiftApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Gift/getgift", this::received);
		on("Gift/mygift", this::stock);
		on("Gift/sendgift", this::send);
		on("Shop/getlist", r -> {
			// The shop groups its gifts by type: 1 ordinary, 2 luxury, 3 festival.
			Obj data = new Obj();
			String[] categories = { "Ordinary", "luxus", "festival" };
			for (int i = 0; i < categories.length; i++) {
				List<Obj> list = new ArrayList<Obj>();
				for (Store.ShopGift g : s.shopGifts.values()) {
					if (g.category.equals(categories[i])) {
						list.add(shopGift(g).with("type", i + 1));
					}
				}
				data.with(categories[i], list);
			}
			return Reply.ok().data(data);
		});
		on("Buy/buy", r -> {
			Store.User me = r.me();
			Store.ShopGift g = s.shopGifts.get(r.s("sid"));
			if (g == null || "system".equals(g.category)) {
				throw new Fail("礼物不存在");
			}
			int price = s.isVip(me) ? new BigDecimal(g.value * 0.8).setScale(0, RoundingMode.HALF_UP).intValue() : g.value;
			s.spend(me, price, "购买礼物：" + g.name);
			me.giftStock.merge(g.id, 1, Integer::sum);
			return Reply.ok().intro("购买成功").data(new Obj().with("money", me.money));
		});
		on("Shop/getExpressionList", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Pack p : s.packs.values()) {
				list.add(pack(p, me));
			}
			return Reply.ok().data(list);
		});
		on("Buy/buyExpression", r -> {
			Store.User me = r.me();
			Store.Pack p = s.packs.get(r.s("express_id"));
			if (p == null) {
				throw new Fail("表情不存在");
			}
			if (owns(me, p)) {
				throw new Fail("您已经拥有该表情");
			}
			s.spend(me, s.isVip(me) ? p.vipPrice : p.price, "购买表情：" + p.title);
			me.stickers.add(p.id);
			return Reply.ok().intro("购买成功").data(new Obj().with("money", me.money));
		});
		on("Shop/downloadExpression", r -> {
			Store.User me = r.me();
			Store.Pack p = s.packs.get(r.s("express_id"));
			if (p == null) {
				throw new Fail("表情不存在");
			}
			if (!owns(me, p)) {
				throw new Fail("请先购买该表情");
			}
			List<Obj> list = new ArrayList<Obj>();
			for (String[] item : p.items) {
				list.add(new Obj().with("id", p.id).with("pid", item[0]).with("gif_url", item[1]).with("static_url", item[2])
						.with("title", p.title));
			}
			return Reply.ok().data(list);
		});
		on("Shop/getIcoList", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.Pack p : s.packs.values()) {
				if (owns(me, p)) {
					list.add(pack(p, me).with("express_id", p.id).raw("rows", p.rows).raw("cols", p.cols)
							.raw("type", p.type).with("isfree", flag(p.free)).with("iphone_j", p.avatar)
							.with("iphone_x", p.avatar));
				}
			}
			return Reply.ok().data(list);
		});
		on("Buy/buyrecord", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.MoneyRec m : s.moneyRecs) {
				if (m.uid.equals(me.id) && "buy".equals(m.kind)) {
					list.add(new Obj().with("name", m.name).with("intro", m.name).with("money", m.money)
							.with("add_time", m.time).with("action_time", m.time));
				}
			}
			return Reply.ok().data(Store.page(list, r.page()));
		});
		on("Buy/vipPriceList", r -> {
			List<Obj> list = new ArrayList<Obj>();
			for (Map.Entry<Integer, Integer> e : s.vipPrices.entrySet()) {
				list.add(new Obj().with("time", e.getKey()).with("price", e.getValue()));
			}
			return Reply.ok().data(list);
		});
		on("Buy/buyVip", r -> {
			Store.User me = r.me();
			int price = r.i("money", -1);
			Integer months = null;
			for (Map.Entry<Integer, Integer> e : s.vipPrices.entrySet()) {
				if (e.getValue() == price) {
					months = e.getKey();
				}
			}
			if (months == null) {
				throw new Fail("VIP价格不正确");
			}
			s.spend(me, price, "购买VIP" + months + "个月");
			me.vipUntil = Math.max(now(), me.vipUntil) + months * 30L * 86400;
			return Reply.ok().intro("购买成功").data(new Obj().with("vipTime", me.vipUntil).with("money", me.money));
		});
	}

	private boolean owns(Store.User u, Store.Pack p) {
		return p.free || u.stickers.contains(p.id);
	}

	private Obj pack(Store.Pack p, Store.User me) {
		return new Obj().with("id", p.id).with("title", p.title).with("avatar", p.avatar).with("price", p.price)
				.with("vip_price", p.vipPrice).with("is_buy", flag(owns(me, p))).with("type", p.type).with("etime", p.etime)
				.with("android_320_480_j", p.avatar).with("android_320_480_x", p.avatar)
				.with("android_480_800_j", p.avatar).with("android_480_800_x", p.avatar)
				.with("android_1280_720_j", p.avatar).with("android_1280_720_x", p.avatar);
	}

	/** A gift changes hands: the record, the receiver's charm, the sender's cohesion towards the receiver. */
	static Store.GiftRecord deliver(Store s, Store.User from, Store.User to, Store.ShopGift g) {
		Store.GiftRecord rec = new Store.GiftRecord();
		rec.id = s.newId();
		rec.from = from.id;
		rec.to = to.id;
		rec.giftId = g.id;
		rec.time = Store.now();
		s.giftRecords.add(rec);
		to.charm += g.charm;
		s.addCohesion(from.id, to.id, g.cohesion);
		return rec;
	}

	private Reply received(Req r) {
		Store.User me = r.me();
		Store.User u = s.user(r.s("users_id"));
		if (u == null) {
			u = me;
		}
		if (u == me) {
			me.giftSeen = now();
		}
		List<Obj> list = new ArrayList<Obj>();
		for (int i = s.giftRecords.size() - 1; i >= 0; i--) {
			Store.GiftRecord rec = s.giftRecords.get(i);
			Store.User from = s.user(rec.from);
			if (rec.to.equals(u.id) && from != null) {
				Store.ShopGift g = s.shopGifts.get(rec.giftId);
				list.add(new Obj().with("id", rec.id).with("gift_id", g.id).with("gid", g.id).with("pic", g.pic)
						.with("num", 1).with("name", g.name).with("avatar", from.avatar).with("charm", g.charm)
						.with("cohesion", g.cohesion).with("send_time", rec.time).with("send_users_id", from.id)
						.with("send_users_name", from.username).with("get_users_id", u.id));
			}
		}
		return Reply.ok().data(list);
	}

	private Reply stock(Req r) {
		Store.User me = r.me();
		List<Obj> list = new ArrayList<Obj>();
		for (Store.ShopGift g : s.shopGifts.values()) {
			int num = me.giftStock.getOrDefault(g.id, 0);
			if ("system".equals(g.category) || num > 0) {
				list.add(shopGift(g).with("num", num));
			}
		}
		return Reply.ok().data(list);
	}

	private Reply send(Req r) {
		String giftId = r.s("gift_id");
		Store.ShopGift g = s.shopGifts.get(giftId);
		if (g == null) {
			throw new Fail("礼物不存在");
		}
		Store.User to = r.other("get_uid");
		if ("0".equals(r.s("send_uid"))) {
			// The system hands out free gifts while the app is open: at most one a minute, up to a small stock.
			if (!"system".equals(g.category)) {
				throw new Fail("礼物不存在");
			}
			int num = to.giftStock.getOrDefault(g.id, 0);
			if (num >= FREE_GIFT_CAP || now() - to.lastSysGift < 60) {
				throw new Fail("暂时没有可领取的礼物");
			}
			to.giftStock.put(g.id, num + 1);
			to.lastSysGift = now();
			return Reply.ok().intro("获得一份" + g.name);
		}
		Store.User from = r.other("send_uid");
		if (from == to) {
			throw new Fail("不能给自己送礼物");
		}
		if (s.blockedEitherWay(from, to)) {
			throw new Fail("对方拒绝接收你的礼物");
		}
		int num = from.giftStock.getOrDefault(g.id, 0);
		if (num <= 0) {
			throw new Fail("礼物数量不足，请先到礼物商城购买");
		}
		from.giftStock.put(g.id, num - 1);
		deliver(s, from, to, g);
		return Reply.ok().intro("赠送成功");
	}
}
