// Stand-in for the Alipay mobile payment SDK (com.alipay.android.app.sdk.AliPay), not served by Maven Central.
// pay() takes no money. It answers "unpaid" (resultStatus 6001, the user left the payment) unless a test
// has called markNextPaid() first; then, as the real provider does, it first tells the merchant's server:
// it posts the order's out_trade_no to the order string's notify_url, and answers paid (9000).
// It grants nothing itself: the app still has to confirm the order with its server.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AliPay {

	private static boolean sNextPaid;
	private static String sLastOrderInfo;

	/**
	 * The activity and handler are ignored here, whereas the real AliPay uses the activity to open
	 * its payment screen.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: the next pay() call reports the order as paid. */
	public static synchronized void markNextPaid() {
		sNextPaid = true;
	}

	/** The order string of the last pay() call, or null. */
	public static synchronized String getLastOrderInfo() {
		return sLastOrderInfo;
	}

	public String pay(String orderInfo) {
		boolean paid;
		synchronized (AliPay.class) {
			sLastOrderInfo = orderInfo;
			paid = sNextPaid;
			sNextPaid = false;
		}
		if (paid) {
			notifyMerchant(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	/** Posts out_trade_no to the order's notify_url, as the provider's server notifies the merchant's. */
	private static void notifyMerchant(String orderInfo) {
		String notifyUrl = field(orderInfo, "notify_url");
		String tradeNo = field(orderInfo, "out_trade_no");
		if (notifyUrl == null || tradeNo == null) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8"))
						.getBytes("UTF-8"));
			}
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			// The merchant's server missed the notice; its own check will find the order unpaid.
		}
	}

	/** The value of name="value" in an order string, or null. */
	private static String field(String orderInfo, String name) {
		if (orderInfo == null) {
			return null;
		}
		String key = name + "=\"";
		int start = orderInfo.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = orderInfo.indexOf('"', start);
		return end < 0 ? null : orderInfo.substring(start, end);
	}
}
