package xdbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/** The envelope every endpoint answers with: {state, code, intro, uid, time, …, data}. */
final class Reply {
	static final String OK = "9004";
	static final String LOGIN_OK = "9000";
	static final String REGIST_OK = "9003";
	static final String FAIL = "0001";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Obj top = new Obj();
	private Object data = new ArrayList<Object>();

	private Reply(String state, String code, String intro) {
		top.with("state", state).with("code", code).with("intro", intro).with("uid", "")
				.with("time", System.currentTimeMillis() / 1000);
	}

	static Reply ok() {
		return new Reply("1", OK, "操作成功");
	}

	static Reply ok(String code) {
		return new Reply("1", code, "操作成功");
	}

	static Reply fail(String code, String intro) {
		return new Reply("0", code, intro);
	}

	Reply intro(String intro) {
		top.with("intro", intro);
		return this;
	}

	Reply uid(String uid) {
		top.with("uid", uid);
		return this;
	}

	boolean hasUid() {
		return !"".equals(top.get("uid"));
	}

	/** A further top-level key (focus_time, is_date). */
	Reply top(String key, Object value) {
		top.with(key, value);
		return this;
	}

	Reply data(Object data) {
		this.data = data;
		return this;
	}

	String toJson() {
		Obj all = new Obj();
		all.putAll(top);
		all.put("data", data);
		return GSON.toJson(all);
	}
}
