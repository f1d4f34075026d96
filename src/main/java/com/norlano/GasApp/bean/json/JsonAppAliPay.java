/*
 * Order and merchant data returned for an AliPay request: subject, totalFee as text, privateKey,
 * partner, seller email, outTradeNo and notify URL. Each is read by its JSON key.
 */
package com.norlano.GasApp.bean.json;

public class JsonAppAliPay {
	private String subject;
	private String totalFee;
	private String privateKey;
	private String partner;
	private String sellerEmail;
	private String outTradeNo;
	private String notifyUrl;

	public String getSubject() {
		return subject;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPartner() {
		return partner;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}
}
