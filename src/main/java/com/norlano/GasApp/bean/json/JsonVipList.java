/*
 * Flat row with an id, logo, name, consumption time and amount, car number, order id, VIP status
 * and comment flag. Each field has a plain getter and setter.
 */
package com.norlano.GasApp.bean.json;

public class JsonVipList {

	private String id;

	private String logo;

	private String name;

	private String consumeTime;

	/**
	 * The only numeric field, and a new row reads 0 here until it is set.
	 */
	private int vipOilType;

	/**
	 * Text here, unlike UserConsume's double, so it is parsed before any arithmetic.
	 */
	private String consumeMoney;

	private String carnum;

	private String orderId;

	private String vipStatus;//会员类型0、充值会员1、积分会员
	
	/**
	 * The name isCommnet, as spelled here, carries through its getter and setter, so any
	 * name-based mapping must use that spelling. It is a String, while UserConsume.isComment is an
	 * int.
	 */
	private String isCommnet;
	
	
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public int getVipOilType() {
		return vipOilType;
	}

	public void setVipOilType(int vipOilType) {
		this.vipOilType = vipOilType;
	}

	public String getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(String consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getIsCommnet() {
		return isCommnet;
	}

	public void setIsCommnet(String isCommnet) {
		this.isCommnet = isCommnet;
	}


}
