package xdbackend;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A version of the app the server offers (Setting/version): the full APK's URL, and patches from earlier APKs, found
 * by the MD5 of the APK they apply to (the "sign" the app sends). Patches are in the format the stand-in native
 * "update" library reads (stubs/native/update.c): "XDPATCH1", then 'C' offset length (copy from the old APK) and
 * 'I' length bytes (insert) records, numbers as 8-byte big-endian.
 */
final class Release {

	String version = "";
	String message = "";
	String url = "";
	/** MD5 (upper-case hex) of an earlier APK → URL of the patch from it. */
	final Map<String, String> patches = new HashMap<String, String>();

	static String md5(byte[] bytes) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A patch that keeps the common start and end of the two files and inserts what lies between. */
	static byte[] patch(byte[] from, byte[] to) {
		int head = 0;
		while (head < from.length && head < to.length && from[head] == to[head]) {
			head++;
		}
		int tail = 0;
		while (tail < from.length - head && tail < to.length - head
				&& from[from.length - 1 - tail] == to[to.length - 1 - tail]) {
			tail++;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("XDPATCH1".getBytes());
		copy(out, 0, head);
		out.write('I');
		number(out, to.length - head - tail);
		out.write(to, head, to.length - head - tail);
		copy(out, from.length - tail, tail);
		return out.toByteArray();
	}

	private static void copy(ByteArrayOutputStream out, long offset, long length) {
		out.write('C');
		number(out, offset);
		number(out, length);
	}

	private static void number(ByteArrayOutputStream out, long n) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			out.write((int) (n >>> shift) & 0xFF);
		}
	}
}
