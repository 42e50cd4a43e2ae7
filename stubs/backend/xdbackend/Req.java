package xdbackend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One API call: its form fields, its uploaded files and the user it acts for. */
final class Req {

	static final class Upload {
		final String fileName;
		final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	final String route;
	final Map<String, String> fields = new HashMap<String, String>();
	final Map<String, Upload> files = new HashMap<String, Upload>();
	/** Work to run after the store lock is released, before the reply is sent (chat accounts). */
	final List<Runnable> after = new ArrayList<Runnable>();
	Store store;

	Req(String route) {
		this.route = route;
	}

	/** The field's value, "" when absent. */
	String s(String name) {
		String v = fields.get(name);
		return v == null ? "" : v.trim();
	}

	int i(String name, int dflt) {
		try {
			return Integer.parseInt(s(name));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	int page() {
		return Math.max(0, i("page", 0));
	}

	Upload file(String name) {
		Upload u = files.get(name);
		return u != null && u.bytes.length > 0 ? u : null;
	}

	/** The user the call is made for: the posted uid, or the session token's owner. */
	Store.User me() {
		Store.User u = store.user(s("uid"));
		if (u == null) {
			u = store.userByToken(s("login_token"));
		}
		if (u == null) {
			throw new Fail("0045", "用户不存在，请重新登录");
		}
		return u;
	}

	/** The user another field names (users_id, get_uid, …). */
	Store.User other(String field) {
		Store.User u = store.user(s(field));
		if (u == null) {
			throw new Fail("该用户不存在");
		}
		return u;
	}

	// ---- parsing ----

	void parseQuery(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	void parseBody(String contentType, byte[] body) {
		if (body.length == 0) {
			return;
		}
		String ct = contentType == null ? "" : contentType;
		if (ct.toLowerCase().startsWith("multipart/")) {
			parseMultipart(boundaryOf(ct), body);
		} else {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		}
	}

	private static String boundaryOf(String ct) {
		for (String part : ct.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				String b = part.substring(9).trim();
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return "";
	}

	private void parseMultipart(String boundary, byte[] body) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int sep = 4;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			sep = 2;
		}
		if (headerEnd < 0 || headerEnd > end) {
			return;
		}
		String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String fileName = null;
		for (String line : headers.split("\r?\n")) {
			if (line.toLowerCase().startsWith("content-disposition")) {
				name = param(line, "name");
				fileName = param(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		content.write(body, headerEnd + sep, Math.max(0, end - headerEnd - sep));
		if (fileName != null) {
			files.put(name, new Upload(fileName, content.toByteArray()));
		} else {
			fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
		}
	}

	private static String param(String line, String key) {
		for (String part : line.split(";")) {
			part = part.trim();
			if (part.startsWith(key + "=")) {
				String v = part.substring(key.length() + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
