/*
 * A voucher the user has bought: name, purchase time, area, paid and remaining money, oil type,
 * small and large photo URLs, oil money and validity. Every value is a string, unlike Voucher,
 * where oilMoney and payMoney are doubles. It is Serializable with a fixed serialVersionUID.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class UserVoucher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String voucherName;
	private String buyTime;
	private String areaName;
	private String payMoney;
	private String remainMoney;
	private String oilType;
	private String photo;
	private String photoLarge;
	private String oilMoney;
	private String validity;

	public String getVoucherName() {
		return voucherName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public String getOilType() {
		return oilType;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoLarge() {
		return photoLarge;
	}

	public String getOilMoney() {
		return oilMoney;
	}

	public String getValidity() {
		return validity;
	}
}
