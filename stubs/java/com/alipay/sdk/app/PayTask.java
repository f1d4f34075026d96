/*
 * Stand-in for Alipay's payment SDK, a billing service that is not rebuilt here: every payment answers unpaid
 * (resultStatus 4000). Only a test's own call to answer may give another status, 9000 being paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "4000";

	/** For tests: the resultStatus that the next payments answer with. */
	public static void answer(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
