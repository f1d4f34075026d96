/*
 * A voucher on offer. It holds id, name, oil type, use rule, photos, remianNum, validity,
 * description and num as strings. oilMoney and payMoney are doubles, so they can be used in
 * arithmetic without parsing. Getters only; Serializable with a fixed serialVersionUID.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class Voucher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String oilType;
	/**
	 * A missing key leaves either money field at 0.0.
	 */
	private double oilMoney;
	private double payMoney;
	private String useRule;
	private String photo;
	private String photoLarge;
	private String remianNum;
	private String validity;
	private String description;
	private String num;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOilType() {
		return oilType;
	}

	public double getOilMoney() {
		return oilMoney;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public String getUseRule() {
		return useRule;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoLarge() {
		return photoLarge;
	}

	public String getRemianNum() {
		return remianNum;
	}

	public String getValidity() {
		return validity;
	}

	public String getDescription() {
		return description;
	}

	public String getNum() {
		return num;
	}
}
