package xdbackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** m = Public: login, registration, forgotten password, profile completion, search. */
final class PublicApi extends Api {

	/** The password WeiboAuthActivity uses for accounts made by a Weibo/QQ login. */
	static final String WEIBO_PASSWORD = "2C3HrUlCxVcQiR8d";

	PublicApi(Store s, Map<String, Handler> routes) {
		super(s, routes);
	}

	@Override
	void register() {
		on("Public/login", this::login);
		on("Public/logout", r -> {
			Store.User u = s.user(r.s("uid"));
			if (u != null) {
				u.loggedOut = true;
			}
			return Reply.ok();
		});
		on("Public/regbyemail", this::regByEmail);
		on("Public/getmobilecode", this::getMobileCode);
		on("Public/validmobilecode", this::validMobileCode);
		on("Public/regbymobile", this::regByMobile);
		on("Public/mforgetpass", this::forgetGetCode);
		on("Public/mforgetcheck", r -> {
			if (!s.codeMatches(r.s("mobile"), r.s("mobile_code"))) {
				throw new Fail("验证码错误或已过期");
			}
			return Reply.ok().intro("验证成功");
		});
		on("Public/mforgetreset", this::forgetReset);
		on("Public/improveinformation", this::improveInformation);
		on("Public/editPassword", this::editPassword);
		on("Public/search", this::search);
		on("Public/addreg", r -> {
			Store.User u = s.user(r.s("uid"));
			if (u != null) {
				u.channel = r.s("channel");
				u.device = r.s("device");
			}
			s.logs.add(new String[] { "addreg", r.s("uid"), r.s("channel"), r.s("device") });
			return Reply.ok();
		});
		on("Public/addactivation", r -> {
			s.logs.add(new String[] { "activation", r.s("channel"), r.s("device"), r.s("type") });
			return Reply.ok();
		});
		on("Public/weibologin", this::weiboLogin);
	}

	/** The 9000 reply of every way in: top-level uid and time, data = the user with its session token. */
	private Reply loginReply(Store.User u) {
		if (u.frozen) {
			return Reply.ok(Reply.LOGIN_OK).uid(u.id).intro("此账号已被冻结").data(user(u, u));
		}
		u.prevLoginTime = u.loginTime;
		u.loginTime = now();
		u.lastActive = u.loginTime;
		u.loggedOut = false;
		u.token = s.randomToken();
		Obj data = user(u, u).with("login_token", u.token).with("last_login_time", u.prevLoginTime);
		return Reply.ok(Reply.LOGIN_OK).uid(u.id).intro("登录成功").data(data);
	}

	private Reply registered(Req r, Store.User u) {
		r.after.add(() -> Prosody.register(u.id, u.password));
		Obj data = user(u, u).with("login_token", u.token);
		return Reply.ok(Reply.REGIST_OK).uid(u.id).intro("注册成功").data(data);
	}

	private Reply login(Req r) {
		String name = r.s("username");
		Store.User u = s.userByLogin(name);
		if (u == null || !u.password.equals(r.fields.get("password"))) {
			throw new Fail("0002", "用户名或密码错误");
		}
		return loginReply(u);
	}

	private static void checkPassword(String password) {
		if (password == null || password.length() < 6 || password.length() > 16) {
			throw new Fail("密码长度应为6-16位");
		}
	}

	private static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	private Reply regByEmail(Req r) {
		String email = r.s("email");
		String password = r.fields.get("password");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail("邮箱格式不正确");
		}
		checkPassword(password);
		if (s.userByLogin(email) != null) {
			throw new Fail("该邮箱已被注册");
		}
		Store.User u = s.createUser(password);
		u.email = email;
		return registered(r, u);
	}

	private Reply getMobileCode(Req r) {
		String mobile = r.s("mobile");
		if (!isMobile(mobile)) {
			throw new Fail("手机号码格式不正确");
		}
		if (s.userByLogin(mobile) != null) {
			throw new Fail("该手机号已被注册");
		}
		s.newCode(mobile);
		return Reply.ok(Reply.REGIST_OK).intro("验证码已发送，请注意查收短信");
	}

	private Reply validMobileCode(Req r) {
		String mobile = r.s("mobile");
		if (!s.codeMatches(mobile, r.s("mobile_code"))) {
			throw new Fail("验证码错误或已过期");
		}
		s.validatedMobiles.put(mobile, now());
		return Reply.ok(Reply.REGIST_OK).intro("验证成功");
	}

	private Reply regByMobile(Req r) {
		String mobile = r.s("mobile");
		String password = r.fields.get("password");
		Long validated = s.validatedMobiles.get(mobile);
		if (validated == null || now() - validated > 3600) {
			throw new Fail("请先验证手机号");
		}
		checkPassword(password);
		if (s.userByLogin(mobile) != null) {
			throw new Fail("该手机号已被注册");
		}
		s.validatedMobiles.remove(mobile);
		Store.User u = s.createUser(password);
		u.mobile = mobile;
		return registered(r, u);
	}

	private Reply forgetGetCode(Req r) {
		String to = r.s("mobile");
		Store.User u = s.userByLogin(to);
		if (u == null || to.equals(u.xdNumber)) {
			throw new Fail("该手机号尚未注册");
		}
		s.newCode(to);
		return Reply.ok().intro("验证码已发送，请注意查收");
	}

	private Reply forgetReset(Req r) {
		String to = r.s("mobile");
		String password = r.fields.get("password");
		Store.User u = s.userByLogin(to);
		if (u == null || !s.codeMatches(to, r.s("mobile_code"))) {
			throw new Fail("验证码错误或已过期");
		}
		checkPassword(password);
		u.password = password;
		s.codes.remove(to);
		r.after.add(() -> Prosody.register(u.id, password));
		return Reply.ok().intro("密码重置成功");
	}

	private Reply improveInformation(Req r) {
		Store.User u = r.me();
		String username = r.s("username");
		String sex = r.s("sex");
		if (username.isEmpty()) {
			throw new Fail("请填写昵称");
		}
		if (!"0".equals(sex) && !"1".equals(sex)) {
			throw new Fail("请选择性别");
		}
		u.username = username;
		u.sex = sex;
		if (!r.s("birthday").isEmpty()) {
			u.birthday = Store.parseBirthday(r.s("birthday"));
		}
		u.device = r.s("device");
		String invite = r.s("invite_number");
		if (!invite.isEmpty() && u.invitedBy.isEmpty()) {
			Store.User inviter = s.userByLogin(invite);
			if (inviter != null && inviter != u) {
				u.invitedBy = inviter.id;
				inviter.invitedSomeone = true;
			}
		}
		Store.User to = s.user(r.s("users_id"));
		if (to != null && to != u) {
			GiftApi.deliver(s, u, to, s.shopGifts.get("1"));
		}
		return Reply.ok().intro("资料已保存").data(user(u, u));
	}

	private Reply editPassword(Req r) {
		Store.User u = r.me();
		String password = r.fields.get("password");
		if (!u.password.equals(r.fields.get("old_password"))) {
			throw new Fail("原密码错误");
		}
		if (password == null || !password.equals(r.fields.get("repassword"))) {
			throw new Fail("两次输入的密码不一致");
		}
		checkPassword(password);
		u.password = password;
		r.after.add(() -> Prosody.register(u.id, password));
		return Reply.ok().intro("密码修改成功");
	}

	private Reply search(Req r) {
		Store.User me = r.me();
		String key = r.s("username");
		List<Obj> list = new ArrayList<Obj>();
		if (!key.isEmpty()) {
			for (Store.User u : s.users.values()) {
				if (u != me && !u.username.isEmpty() && (u.username.contains(key) || key.equals(u.xdNumber))) {
					list.add(user(u, me));
				}
			}
		}
		return Reply.ok().data(Store.page(list, r.page()));
	}

	private Reply weiboLogin(Req r) {
		String type = r.s("type");
		String weiboUid = r.s("weibo_uid");
		if (weiboUid.isEmpty()) {
			throw new Fail("授权失败，请重试");
		}
		Store.User found = null;
		for (Store.User u : s.users.values()) {
			if ("2".equals(type) ? weiboUid.equals(u.qqUid) : weiboUid.equals(u.sinaUid)) {
				found = u;
			}
		}
		if (found == null) {
			Store.User u = s.createUser(WEIBO_PASSWORD);
			if ("2".equals(type)) {
				u.qqUid = weiboUid;
			} else {
				u.sinaUid = weiboUid;
			}
			r.after.add(() -> Prosody.register(u.id, u.password));
			found = u;
		}
		return loginReply(found);
	}
}
