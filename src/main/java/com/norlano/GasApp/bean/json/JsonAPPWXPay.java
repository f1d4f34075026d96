/*
 * Payment parameters returned by the server: app id, partner and prepay ids, package, nonce,
 * timestamp and signature, all as strings. Fields match JSON keys by name, so the package value
 * must arrive under packageStr.
 */
package com.norlano.GasApp.bean.json;

public class JsonAPPWXPay {
	private String appId;
	private String partnerid;
	private String prepayid;
	private String packageStr;
	private String noncestr;
	private String timestamp;
	private String paySign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPaySign() {
		return paySign;
	}
}
