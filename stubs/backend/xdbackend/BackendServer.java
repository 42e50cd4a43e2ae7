package xdbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP backend: every endpoint is POST /{m}/{a} with form or multipart fields and answers the
 * JSON envelope the app parses. State lives in memory. Uploads come back at GET /files/&lt;name&gt;; the codes a real
 * server would text or mail are at GET /dev/codes?to=…; POST /dev/paid?order=… is the payment provider's notice.
 * The operator approves a pending video verification at POST /dev/video?uid=… and turns the double-coins offer on
 * or off at POST /dev/double?on=1|0.
 */
public final class BackendServer {

	public static final int DEFAULT_PORT = 18080;
	/** The backend's host name in the app's Constants; the hosts file points it at this machine. */
	static final String HOST = "xd-api.example";

	/** Calls that come before a session exists, so they carry no login_token to check. */
	private static final Set<String> NO_SESSION = new HashSet<String>(Arrays.asList("Public/login", "Public/logout",
			"Public/regbyemail", "Public/getmobilecode", "Public/validmobilecode", "Public/regbymobile",
			"Public/mforgetpass", "Public/mforgetcheck", "Public/mforgetreset", "Public/weibologin"));

	private final int port;
	private final Store store;
	private final Map<String, Api.Handler> routes = new HashMap<String, Api.Handler>();
	private final Map<String, Api.Handler> routesLower = new HashMap<String, Api.Handler>();
	private final PublicApi views;
	private HttpServer server;
	private ExecutorService executor;

	private BackendServer(int port) {
		this.port = port;
		this.store = new Store("http://xd-api.example:" + port + "/");
		Seed.fill(store);
		views = new PublicApi(store, routes);
		new UsersApi(store, routes);
		new PhotoApi(store, routes);
		new ActivityApi(store, routes);
		new DynamicApi(store, routes);
		new SocialApi(store, routes);
		new GiftApi(store, routes);
		new MoneyApi(store, routes);
		new SettingApi(store, routes);
		for (Map.Entry<String, Api.Handler> e : routes.entrySet()) {
			routesLower.put(e.getKey().toLowerCase(), e.getValue());
		}
	}

	/** Starts a server on port at the address the app's backend host name points to on this machine. */
	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer(port);
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
		b.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "xdbackend");
			t.setDaemon(true);
			return t;
		});
		b.server.setExecutor(b.executor);
		b.server.createContext("/", b::handle);
		b.server.start();
		return b;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("[xdbackend] listening on " + HOST + ":" + port);
	}

	// ---------------------------------------------------------------- read accessors for tests

	public int port() {
		return port;
	}

	/** The user found by uid, e-mail, mobile number or 心动号, as the app sees itself (with coins); null if none. */
	public Map<String, Object> user(String key) {
		synchronized (store) {
			Store.User u = store.user(key);
			if (u == null) {
				u = store.userByLogin(key);
			}
			if (u == null) {
				return null;
			}
			Obj o = views.user(u, u);
			o.with("email", u.email).with("mobile", u.mobile)
					.with("friends", new ArrayList<String>(u.friends))
					.with("blacklist", new ArrayList<String>(u.blocked));
			return o;
		}
	}

	/** The coin balance of a user (by uid, e-mail, mobile or 心动号), or -1 when there is no such user. */
	public int coins(String key) {
		synchronized (store) {
			Store.User u = store.user(key);
			if (u == null) {
				u = store.userByLogin(key);
			}
			return u == null ? -1 : u.money;
		}
	}

	/** The newest SMS or e-mail code sent to that address, or null. */
	public String latestCode(String to) {
		synchronized (store) {
			return store.latestCode(to);
		}
	}

	/** The inbox entries of a user, newest first: type, from, intro, read. */
	public List<Map<String, String>> inbox(String uid) {
		synchronized (store) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Store.Msg m : store.msgs) {
				if (m.to.equals(uid)) {
					Map<String, String> e = new HashMap<String, String>();
					e.put("type", m.type);
					e.put("from", m.from);
					e.put("intro", m.intro);
					e.put("read", m.read ? "1" : "0");
					list.add(e);
				}
			}
			return list;
		}
	}

	/** The backend's log lines of one kind (addressbook, weiboInvite, …), oldest first, each without its kind. */
	public List<List<String>> log(String kind) {
		synchronized (store) {
			List<List<String>> list = new ArrayList<List<String>>();
			for (String[] line : store.logs) {
				if (line[0].equals(kind)) {
					list.add(Arrays.asList(line).subList(1, line.length));
				}
			}
			return list;
		}
	}

	/** Reports about a user, oldest first: from, intro, pic (the stored screenshot's URL or ""). */
	public List<Map<String, String>> reportsAbout(String uid) {
		synchronized (store) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Store.Report r : store.reports) {
				if (uid.equals(r.usersId)) {
					Map<String, String> e = new HashMap<String, String>();
					e.put("from", r.uid);
					e.put("intro", r.intro);
					e.put("pic", r.pic);
					list.add(e);
				}
			}
			return list;
		}
	}

	/** The payment provider's notice that an order is paid. False when there is no such order. */
	public boolean paymentNotify(String orderId) {
		synchronized (store) {
			Store.Order o = store.orders.get(orderId);
			if (o == null) {
				return false;
			}
			o.paid = true;
			return true;
		}
	}

	/** The operator approves a user's pending video verification. False when there is none. */
	public boolean approveVideo(String uid) {
		synchronized (store) {
			Store.User u = store.user(uid);
			if (u == null || !"3".equals(u.isVideo)) {
				return false;
			}
			u.isVideo = "1";
			return true;
		}
	}

	/** The operator turns the double-coins offer on or off. */
	public void doubleCoins(boolean on) {
		synchronized (store) {
			store.doubleCoins = on;
		}
	}

	/** The operator publishes an activity (type 1 plain, 2 offline, 3 review, 4 photos) with its prizes; its id. */
	public String publishActivity(String title, String type, int days, String... prizes) {
		synchronized (store) {
			Store.Activity a = Seed.publish(store, title, type, days);
			a.prizes.addAll(Arrays.asList(prizes));
			return a.id;
		}
	}

	/** An activity as its operator sees it: joins (uid → "true_name mobile"), review texts, photo uploaders and likes. */
	public Map<String, Object> activity(String aid) {
		synchronized (store) {
			Store.Activity a = store.activities.get(aid);
			Map<String, String> joins = new HashMap<String, String>();
			for (Store.Join j : a.joins.values()) {
				joins.put(j.uid, (j.trueName + " " + j.mobile).trim());
			}
			List<String> reviews = new ArrayList<String>();
			for (Store.Review rv : a.reviews) {
				reviews.add(rv.intro);
			}
			List<String> photos = new ArrayList<String>();
			List<Integer> praises = new ArrayList<Integer>();
			for (Store.ActPhoto p : a.photos) {
				photos.add(p.uid);
				praises.add(p.praisers.size());
			}
			Map<String, Object> o = new HashMap<String, Object>();
			o.put("joins", joins);
			o.put("reviews", reviews);
			o.put("photos", photos);
			o.put("praises", praises);
			return o;
		}
	}

	/** The operator closes an activity: it ended yesterday. */
	public void endActivity(String aid) {
		synchronized (store) {
			store.activities.get(aid).end = Store.now() - 86400;
		}
	}

	/** The newest top-up order of a user (by uid), or null. */
	public String latestOrder(String uid) {
		synchronized (store) {
			String last = null;
			for (Store.Order o : store.orders.values()) {
				if (o.uid.equals(uid)) {
					last = o.id;
				}
			}
			return last;
		}
	}

	/** Publishes a newer version: its APK, and a patch from each earlier APK given. */
	public void publishRelease(String version, String message, byte[] apk, byte[]... earlier) {
		synchronized (store) {
			Release rel = new Release();
			rel.version = version;
			rel.message = message;
			rel.url = store.saveFile(apk, "xd-" + version + ".apk", "apk");
			for (byte[] old : earlier) {
				rel.patches.put(Release.md5(old), store.saveFile(Release.patch(old, apk), "xd.patch", "patch"));
			}
			store.release = rel;
		}
	}

	/** The push service's user id that a user's phone registered (ADD_BAIDU_TOKEN), or null when there is no such user. */
	public String pushUserId(String uid) {
		synchronized (store) {
			Store.User u = store.user(uid);
			return u == null ? null : u.baiduUid;
		}
	}

	/** Takes the newer version off offer again. */
	public void withdrawRelease() {
		synchronized (store) {
			store.release = null;
		}
	}

	/** The reports users have filed, oldest first: uid, users_id, intro, dynamic_id, source, pic (a screenshot's URL, or ""). */
	public List<Map<String, String>> reports() {
		synchronized (store) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Store.Report r : store.reports) {
				Map<String, String> e = new HashMap<String, String>();
				e.put("uid", r.uid);
				e.put("users_id", r.usersId);
				e.put("intro", r.intro);
				e.put("dynamic_id", r.dynamicId);
				e.put("source", r.source);
				e.put("pic", r.pic);
				list.add(e);
			}
			return list;
		}
	}

	/** The feedback texts a user (by uid) has sent, oldest first. */
	public List<String> feedbackFrom(String uid) {
		synchronized (store) {
			List<String> list = new ArrayList<String>();
			for (String[] f : store.feedback) {
				if (f[0].equals(uid)) {
					list.add(f[1]);
				}
			}
			return list;
		}
	}

	/** The reports one user has made, oldest first. */
	public List<Map<String, String>> reports(String uid) {
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : reports()) {
			if (e.get("uid").equals(uid)) {
				mine.add(e);
			}
		}
		return mine;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring("/files/".length()));
				return;
			}
			if (path.matches("/dev/(codes|paid|video|double)")) {
				dev(ex, path, query, body);
				return;
			}
			String[] parts = path.replaceAll("^/+|/+$", "").split("/");
			if (parts.length != 2) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String route = parts[0] + "/" + parts[1];
			String page = Pages.of(route);
			if (page != null) {
				send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Api.Handler h = routes.get(route);
			if (h == null) {
				h = routesLower.get(route.toLowerCase());
			}
			Reply reply;
			if (h == null) {
				reply = Reply.fail(Reply.FAIL, "接口不存在");
				send(ex, 404, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req(route);
			r.store = store;
			r.parseQuery(query);
			r.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body);
			synchronized (store) {
				reply = sessionCheck(r);
				if (reply == null) {
					try {
						reply = h.handle(r);
					} catch (Fail f) {
						reply = Reply.fail(f.code, f.getMessage());
					}
				}
				Store.User u = store.user(r.s("uid"));
				if (u != null) {
					u.lastActive = Store.now();
				}
			}
			for (Runnable after : r.after) {
				after.run();
			}
			if (!reply.hasUid()) {
				reply.uid(r.s("uid"));
			}
			send(ex, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					Reply.fail(Reply.FAIL, "服务器内部错误").toJson().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A call that names a user but carries an older session token is answered 0046 (signed in elsewhere). */
	private Reply sessionCheck(Req r) {
		if (NO_SESSION.contains(r.route)) {
			return null;
		}
		String token = r.s("login_token");
		Store.User u = store.user(r.s("uid"));
		if (!token.isEmpty() && u != null && !token.equals(u.token)) {
			return Reply.fail("0046", "您的账号已在其他设备登录，请重新登录");
		}
		return null;
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		Store.StoredFile f;
		synchronized (store) {
			f = store.files.get(name);
		}
		if (f == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, f.type, f.bytes);
		}
	}

	private void dev(HttpExchange ex, String path, String query, byte[] body) throws IOException {
		Req r = new Req(path);
		r.parseQuery(query);
		r.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body);
		if (path.equals("/dev/codes")) {
			String code = latestCode(r.s("to"));
			send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8",
					(code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/dev/video")) {
			boolean ok = approveVideo(r.s("uid"));
			send(ex, ok ? 200 : 404, "text/plain; charset=utf-8", (ok ? "ok" : "no pending verification").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/dev/double")) {
			doubleCoins("1".equals(r.s("on")));
			send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
		} else {
			boolean ok = paymentNotify(r.s("order").isEmpty() ? r.s("out_trade_no") : r.s("order"));
			send(ex, ok ? 200 : 404, "text/plain; charset=utf-8", (ok ? "ok" : "no such order").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
		ex.close();
	}
}
