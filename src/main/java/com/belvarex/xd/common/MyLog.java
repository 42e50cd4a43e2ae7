/*
 * All three methods have empty bodies, so every message passed in is discarded.
 */
package com.belvarex.xd.common;

public class MyLog {

	public static void d(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}
}
