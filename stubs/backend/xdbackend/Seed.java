package xdbackend;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The data the server holds from the start: activities, shop catalogues, price lists, tags, backgrounds. */
final class Seed {

	private final Store s;
	private int hue;

	private Seed(Store s) {
		this.s = s;
	}

	static void fill(Store s) {
		new Seed(s).run();
	}

	private void run() {
		long now = Store.now();
		long day = 86400;

		tagTypes();
		vipAndFocus();
		gifts();
		packs();
		backgrounds();
		apps();

		Store.Activity a1 = activity("周末户外徒步交友", "1", "本周末一起去郊外徒步，认识新朋友。", "北京 香山公园", now - 3 * day, now + 7 * day, true);
		a1.prizes.add("心动熊一只");
		Store.Activity a2 = activity("晒出你的旅行照", "4", "上传你最美的旅行照片，点赞最多的三位获得大奖。", "线上", now - 2 * day, now + 10 * day, true);
		a2.prizes.add("一等奖：500心动币");
		a2.prizes.add("二等奖：200心动币");
		a2.prizes.add("三等奖：100心动币");
		activity("单身青年线下见面会", "2", "线下见面会，填写姓名和手机号报名。", "上海 静安区", now - 1 * day, now + 14 * day, false);
		Store.Activity a4 = activity("说说你的心动瞬间", "3", "写下让你心动的那一刻。", "线上", now - 30 * day, now - 5 * day, false);
		a4.prizes.add("VIP一个月");

		Store.Notice n = new Store.Notice();
		n.id = s.newId();
		n.content = "新活动「" + a2.title + "」开始啦，快来参加吧！";
		n.aid = a2.id;
		n.time = now;
		s.notices.add(n);
	}

	private void tagTypes() {
		String[][] types = { { "1", "性格" }, { "2", "兴趣" }, { "3", "运动" }, { "4", "美食" } };
		String[][] names = {
				{ "开朗", "温柔", "幽默", "宅", "文艺", "靠谱", "安静", "浪漫" },
				{ "电影", "音乐", "旅行", "摄影", "阅读", "游戏", "绘画", "动漫" },
				{ "跑步", "游泳", "篮球", "羽毛球", "瑜伽", "健身", "骑行", "登山" },
				{ "火锅", "川菜", "日料", "甜点", "烧烤", "咖啡", "西餐", "粤菜" } };
		for (int i = 0; i < types.length; i++) {
			s.tagTypes.put(types[i][0], types[i][1]);
			for (String name : names[i]) {
				Store.Tag t = new Store.Tag();
				t.id = s.newId();
				t.name = name;
				t.type = types[i][0];
				s.tags.put(t.id, t);
			}
		}
	}

	private void vipAndFocus() {
		s.vipPrices.put(1, 100);
		s.vipPrices.put(3, 280);
		s.vipPrices.put(6, 500);
		s.vipPrices.put(12, 900);
		s.focusTiers.add(new String[] { "1", "1", "20", "聚焦1小时" });
		s.focusTiers.add(new String[] { "2", "24", "200", "聚焦1天" });
		s.focusTiers.add(new String[] { "3", "72", "500", "聚焦3天" });
		s.packages.add(new int[] { 1, 10 });
		s.packages.add(new int[] { 6, 60 });
		s.packages.add(new int[] { 30, 300 });
		s.packages.add(new int[] { 98, 980 });
	}

	private void gifts() {
		// Ids 1 and 2 are the free system gifts (flower, bear); the client draws them itself.
		gift("1", "鲜花", 0, 1, 1, "system");
		gift("2", "小熊", 0, 5, 5, "system");
		gift(null, "玫瑰", 10, 10, 10, "Ordinary");
		gift(null, "巧克力", 20, 20, 20, "Ordinary");
		gift(null, "棒棒糖", 5, 5, 5, "Ordinary");
		gift(null, "钻戒", 500, 500, 300, "luxus");
		gift(null, "跑车", 1000, 1000, 500, "luxus");
		gift(null, "月饼", 30, 30, 30, "festival");
		gift(null, "圣诞袜", 30, 30, 30, "festival");
	}

	private void gift(String id, String name, int value, int charm, int cohesion, String category) {
		Store.ShopGift g = new Store.ShopGift();
		g.id = id != null ? id : String.valueOf(s.shopGifts.size() + 1);
		g.name = name;
		g.value = value;
		g.charm = charm;
		g.cohesion = cohesion;
		g.category = category;
		g.pic = image("gift_" + g.id + ".png", 80, 80);
		s.shopGifts.put(g.id, g);
	}

	private void packs() {
		pack("心动小兔", 0, 0, true, 8);
		pack("开心萌宠", 60, 48, false, 8);
		pack("浪漫告白", 100, 80, false, 8);
	}

	private void pack(String title, int price, int vipPrice, boolean free, int count) {
		Store.Pack p = new Store.Pack();
		p.id = s.newId();
		p.title = title;
		p.price = price;
		p.vipPrice = vipPrice;
		p.free = free;
		p.avatar = image("pack_" + p.id + ".png", 60, 60);
		for (int i = 1; i <= count; i++) {
			String pid = s.newId();
			String gif = gif("emo_" + pid + ".gif", 60, 60);
			String still = image("emo_" + pid + ".png", 60, 60);
			p.items.add(new String[] { pid, gif, still });
		}
		s.packs.put(p.id, p);
	}

	private void backgrounds() {
		String[] names = { "清新", "星空", "海边", "森林", "城市" };
		for (String name : names) {
			Store.Background b = new Store.Background();
			// Homepage backgrounds "1" and "2" are also bundled with the app, which draws them itself.
			b.id = String.valueOf(s.backgrounds.size() + 1);
			b.name = name;
			b.pic = image("bg_" + b.id + ".png", 320, 480);
			b.picS = image("bg_" + b.id + "_s.png", 80, 120);
			s.backgrounds.put(b.id, b);
		}
		// The app draws its first chat backgrounds (默认, 怀念, 可爱) from its own resources.
		String[] chat = { "默认", "怀念", "可爱", "星光", "暖阳" };
		for (String name : chat) {
			Store.Background b = new Store.Background();
			b.id = s.newId();
			b.name = name;
			b.pic = image("chatbg_" + b.id + ".png", 320, 480);
			b.picS = image("chatbg_" + b.id + "_s.png", 80, 120);
			s.chatBackgrounds.put(b.id, b);
		}
	}

	/** Type "2" are apps and "1" games, as the two tabs pick them; an entry opens its store page, or else its download. */
	private void apps() {
		app("天气早知道", "2", "market://details?id=com.example.weather");
		app("每日记账", "2", "");
		app("消消乐", "1", "market://details?id=com.example.match3");
		app("飞行棋", "1", "");
	}

	private void app(String title, String type, String pkg) {
		Store.App a = new Store.App();
		a.id = s.newId();
		a.title = title;
		a.name = title;
		a.type = type;
		a.pkg = pkg;
		a.pic = image("app_" + a.id + ".png", 72, 72);
		a.url = s.base + "files/app_" + a.id + ".apk";
		s.files.put("app_" + a.id + ".apk", new Store.StoredFile(new byte[0], "application/vnd.android.package-archive"));
		s.apps.add(a);
	}

	/** An activity the operator publishes later, running from now for the given days. */
	static Store.Activity publish(Store s, String title, String type, int days) {
		long now = Store.now();
		return new Seed(s).activity(title, type, title + "，欢迎参加。", "线上", now, now + days * 86400L, false);
	}

	private Store.Activity activity(String title, String type, String intro, String address, long begin, long end, boolean hot) {
		Store.Activity a = new Store.Activity();
		a.id = s.newId();
		a.title = title;
		a.type = type;
		a.intro = intro;
		a.address = address;
		a.begin = begin;
		a.end = end;
		a.hot = hot;
		a.addTime = begin;
		a.pic = image("act_" + a.id + ".png", 480, 240);
		a.hotPic = image("act_" + a.id + "_hot.png", 480, 200);
		a.listPic = image("act_" + a.id + "_list.png", 160, 120);
		for (int i = 1; i <= 2; i++) {
			a.officialPhotos.add(image("act_" + a.id + "_official" + i + ".png", 240, 240));
		}
		String page = "act_" + a.id + ".html";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + intro + "</p><p>地点：" + address + "</p></body></html>";
		s.files.put(page, new Store.StoredFile(html.getBytes(StandardCharsets.UTF_8), Store.contentType("html")));
		a.webpage = s.fileUrl(page);
		s.activities.put(a.id, a);
		return a;
	}

	// ---------------------------------------------------------------- pictures

	private String image(String name, int w, int h) {
		s.files.put(name, new Store.StoredFile(encode(w, h, "png"), "image/png"));
		return s.fileUrl(name);
	}

	private String gif(String name, int w, int h) {
		s.files.put(name, new Store.StoredFile(encode(w, h, "gif"), "image/gif"));
		return s.fileUrl(name);
	}

	private byte[] encode(int w, int h, String format) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		hue = (hue + 47) % 360;
		g.setColor(Color.getHSBColor(hue / 360f, 0.45f, 0.95f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.getHSBColor(hue / 360f, 0.7f, 0.75f));
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
