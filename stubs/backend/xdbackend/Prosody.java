package xdbackend;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Creates or re-keys the XMPP account {@code <uid>@im.example} with prosodyctl, when it is installed. */
final class Prosody {

	private static final String[] PLACES = { "/usr/bin/prosodyctl", "/usr/sbin/prosodyctl", "/usr/local/bin/prosodyctl" };

	private Prosody() {
	}

	static void register(String uid, String password) {
		String exe = null;
		for (String p : PLACES) {
			if (new File(p).canExecute()) {
				exe = p;
				break;
			}
		}
		if (exe == null) {
			return;
		}
		try {
			Process p = new ProcessBuilder(exe, "register", uid, Store.XMPP_HOST, password).redirectErrorStream(true).start();
			byte[] out = p.getInputStream().readAllBytes();
			if (!p.waitFor(30, TimeUnit.SECONDS)) {
				p.destroy();
				System.err.println("[xdbackend] prosodyctl register " + uid + " timed out");
			} else if (p.exitValue() != 0) {
				System.err.println("[xdbackend] prosodyctl register " + uid + " failed (" + p.exitValue() + "): "
						+ new String(out).trim());
			}
		} catch (Exception e) {
			System.err.println("[xdbackend] prosodyctl register " + uid + " failed: " + e);
		}
	}
}
