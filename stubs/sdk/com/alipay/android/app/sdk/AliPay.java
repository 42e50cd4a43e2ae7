// Stand-in for the Alipay mobile payment SDK (com.alipay.android.app.sdk.AliPay), not served by Maven Central.
// pay() takes no money and reaches no network. It answers "unpaid" (resultStatus 6001, the user left
// the payment) unless a test has called markNextPaid() first, in which case that one next call answers
// paid (9000). It grants nothing itself: the app still has to confirm the order with its server.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static boolean sNextPaid;
	private static String sLastOrderInfo;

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
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
