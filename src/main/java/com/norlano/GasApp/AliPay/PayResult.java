/*
 * Splits an Alipay result string into its resultStatus and result values; memo is matched but kept
 * nowhere, and a key absent from the input leaves its getter returning null.
 */
package com.norlano.GasApp.AliPay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝的支付结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// The lazy body ends only at a closing brace followed by another key or the end of input,
		// so a value may itself contain braces.
		Matcher matcher = Pattern.compile("(resultStatus|memo|result)=\\{(.*?)\\}(?=;resultStatus=|;memo=|;result=|$)")
				.matcher(rawResult);
		while (matcher.find()) {
			if (matcher.group(1).equals("resultStatus")) {
				resultStatus = matcher.group(2);
			} else if (matcher.group(1).equals("result")) {
				result = matcher.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
