package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Money, Pay and Focus: top-up orders, coin records, paid views, nearby focus and the global board. */
final class MoneyApi extends Api {

	static final int GLOBAL_HOURS = 24;
	static final int GLOBAL_MIN_BID = 100;

	MoneyApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Money/fromrmb", r -> {
			// Each package: name = coins, money = price in yuan (MoneyAcc reads them so).
			List<Obj> rule = new ArrayList<Obj>();
			int i = 0;
			for (int[] p : s.packages) {
				rule.add(new Obj().with("type", ++i).with("from", p[0]).with("to", p[1]).with("money", p[0])
						.with("name", p[1]).with("intro", ""));
			}
			return Reply.ok().data(new Obj().with("is_double", flag(s.doubleCoins)).with("rule", rule));
		});
		on("Money/moneysource", r -> records(r, "sys"));
		on("Pay/payrecord", r -> records(r, "pay"));
		on("Money/consume", r -> {
			Store.User me = r.me();
			if (!"11".equals(r.s("type"))) {
				throw new Fail("不支持的消费类型");
			}
			s.spend(me, UsersApi.VIEW_PRICE, "查看心动我的人");
			Store.User u = s.user(r.s("users_id"));
			if (u != null) {
				s.paidViews.add(me.id + "|" + u.id);
			}
			return Reply.ok().intro("支付成功").data(new Obj().with("money", me.money));
		});
		on("Pay/alipayOrder", this::createOrder);
		on("Pay/alipay", this::createOrder);
		on("Pay/checkAlipay", this::checkOrder);

		on("Focus/getFocusList", r -> {
			List<Obj> list = new ArrayList<Obj>();
			for (String[] t : s.focusTiers) {
				list.add(new Obj().with("id", t[0]).with("hour", t[1]).with("price", t[2]).with("title", t[3]));
			}
			return Reply.ok().data(list);
		});
		on("Focus/buyFocus", r -> {
			Store.User me = r.me();
			String[] tier = null;
			for (String[] t : s.focusTiers) {
				if (t[0].equals(r.s("fid"))) {
					tier = t;
				}
			}
			if (tier == null) {
				throw new Fail("聚焦套餐不存在");
			}
			int price = Integer.parseInt(tier[2]);
			if (s.isVip(me)) {
				price = (int) (price * 0.8);
			}
			s.spend(me, price, tier[3]);
			me.focusUntil = Math.max(now(), me.focusUntil) + Long.parseLong(tier[1]) * 3600;
			return Reply.ok().intro("聚焦成功").top("focus_time", me.focusUntil).data(new Obj().with("money", me.money));
		});
		on("Focus/locationFocus", r -> {
			Store.User me = r.me();
			List<Store.User> focused = new ArrayList<Store.User>();
			for (Store.User u : s.users.values()) {
				if (u.focusUntil > now() && u != me) {
					focused.add(u);
				}
			}
			focused.sort((a, b) -> Long.compare(b.focusUntil, a.focusUntil));
			if (me.focusUntil > now()) {
				focused.add(0, me);
			}
			List<Obj> list = new ArrayList<Obj>();
			for (Store.User u : focused) {
				list.add(user(u, me));
			}
			return Reply.ok().data(list);
		});
		on("Focus/getGlobalList", r -> {
			Store.User me = r.me();
			List<Obj> list = new ArrayList<Obj>();
			for (Store.User u : globalBoard()) {
				list.add(user(u, me).with("money", u.globalBid));
			}
			return Reply.ok().data(Store.page(list, r.page()));
		});
		on("Focus/buyGlobalFocus", r -> {
			Store.User me = r.me();
			int bid = r.i("money", 0);
			if (bid < GLOBAL_MIN_BID) {
				throw new Fail("出价不能低于" + GLOBAL_MIN_BID + "心动币");
			}
			s.spend(me, bid, "全球聚焦");
			me.globalBid = bid;
			me.globalUntil = now() + GLOBAL_HOURS * 3600L;
			return Reply.ok().intro("购买成功").data(new Obj().with("money", me.money).with("global_time", me.globalUntil));
		});
		on("Focus/getGlobalNumber", r -> {
			List<Store.User> board = globalBoard();
			return Reply.ok().data(new Obj().with("one", board.isEmpty() ? "" : String.valueOf(board.get(0).globalBid))
					.with("ten", board.size() < 10 ? "" : String.valueOf(board.get(9).globalBid))
					.with("display_time", GLOBAL_HOURS + "小时"));
		});
	}

	private List<Store.User> globalBoard() {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : s.users.values()) {
			if (u.globalUntil > now()) {
				list.add(u);
			}
		}
		list.sort((a, b) -> b.globalBid != a.globalBid ? b.globalBid - a.globalBid : Long.compare(b.globalUntil, a.globalUntil));
		return list;
	}

	private Reply records(Req r, String kind) {
		Store.User me = r.me();
		List<Obj> list = new ArrayList<Obj>();
		for (Store.MoneyRec m : s.moneyRecs) {
			if (m.uid.equals(me.id) && kind.equals(m.kind)) {
				list.add(new Obj().with("intro", m.name).with("name", m.name).with("money", m.money)
						.with("action_time", m.time).with("add_time", m.time));
			}
		}
		return Reply.ok().data(Store.page(list, r.page()));
	}

	/**
	 * An unpaid order. The price in yuan is the posted money (amount, the coin count the client shows, when money is
	 * absent); the coins credited come from the server's package list, else 10 per yuan, twice that while the
	 * double-coins offer is on. data is the order string handed to the payment SDK; its notify_url is where the
	 * provider reports the payment.
	 */
	private Reply createOrder(Req r) {
		Store.User me = r.me();
		double yuan;
		try {
			yuan = Double.parseDouble(r.s("money").isEmpty() ? r.s("amount") : r.s("money"));
		} catch (NumberFormatException e) {
			yuan = 0;
		}
		if (yuan <= 0) {
			throw new Fail("充值金额不正确");
		}
		String id = r.s("out_trade_no");
		if (id.isEmpty()) {
			id = "XD" + now() + s.randomDigits(6);
		} else if (s.orders.containsKey(id)) {
			throw new Fail("订单号重复");
		}
		Store.Order o = new Store.Order();
		o.id = id;
		o.uid = me.id;
		o.amount = new java.math.BigDecimal(yuan).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
		o.coins = (int) Math.round(yuan * Store.COINS_PER_YUAN);
		for (int[] p : s.packages) {
			if (p[0] == yuan) {
				o.coins = p[1];
			}
		}
		if (s.doubleCoins) {
			o.coins *= 2;
		}
		o.subject = r.s("subject").isEmpty() ? o.coins + "心动币" : r.s("subject");
		o.time = now();
		s.orders.put(o.id, o);
		String info = "partner=\"xdbackend\"&seller_id=\"pay@xd-api.example\"&out_trade_no=\"" + o.id + "\"&subject=\""
				+ o.subject + "\"&body=\"" + o.coins + "心动币\"&total_fee=\"" + o.amount + "\"&notify_url=\"" + s.base
				+ "dev/paid\"";
		return Reply.ok().intro("订单已创建").data(info);
	}

	private Reply checkOrder(Req r) {
		Store.User me = r.me();
		Store.Order o = s.orders.get(r.s("out_trade_no"));
		if (o == null || !o.uid.equals(me.id)) {
			throw new Fail("订单不存在");
		}
		if (!o.paid) {
			throw new Fail("订单尚未支付");
		}
		if (o.credited) {
			throw new Fail("该订单已到账");
		}
		o.credited = true;
		me.money += o.coins;
		s.record(me, "pay", "充值" + o.amount + "元，获得" + o.coins + "心动币", o.coins);
		return Reply.ok().intro("充值成功，获得" + o.coins + "心动币").data(new Obj().with("money", me.money).with("coins", o.coins));
	}
}
