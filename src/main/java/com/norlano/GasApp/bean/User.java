/*
 * Logged-in user profile as parsed inside JsonUser. It holds account and profile text, head image
 * URL, balance and money totals as strings, integral and messageCount as ints, plus city and plate
 * number. There are only getters, so values come from parsing. The fixed serialVersionUID keeps
 * Java serialization from recomputing the id when fields change.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String oiltype;
	private String nickname;
	private String gender;
	private String signature;
	private String headURL;
	private String balance;
	/**
	 * An int, so a missing key leaves it at 0.
	 */
	private int integral;
	private String voucherDiscountMoney;
	private int messageCount;
	private String invitationCode;
	private String city;
	private String carnum;
	private String consumenum;
	private String consumeMoney;
	private String saveMoney;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getOiltype() {
		return oiltype;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getSignature() {
		return signature;
	}

	public String getHeadURL() {
		return headURL;
	}

	public String getBalance() {
		return balance;
	}

	public int getIntegral() {
		return integral;
	}

	public String getVoucherDiscountMoney() {
		return voucherDiscountMoney;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getCity() {
		return city;
	}

	public String getCarnum() {
		return carnum;
	}

	public String getConsumenum() {
		return consumenum;
	}

	public String getConsumeMoney() {
		return consumeMoney;
	}

	public String getSaveMoney() {
		return saveMoney;
	}
}
