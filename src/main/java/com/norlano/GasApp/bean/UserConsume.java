/*
 * Serializable record of one consumption order: who paid, where, with which gun and vouchers, how
 * much, and its payment and comment state. Every getter and setter stores and returns its value
 * unchanged. Related fields such as station and stationId, or user and username, are therefore not
 * kept in step by this class.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class UserConsume implements Serializable {
	/**
	 * Serializing this object also serializes user, oilGun and station, so each must be
	 * Serializable or null, or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Protected rather than private, so subclasses and same-package code can reach it directly.
	 */
	protected String id ;			//主键
	private User user;
	private String userVoucherId;//使用的抵用券id
	private OilGun oilGun;
	private String gunId;
	/**
	 * A boxed Double, so getSaveMoney may return null, and unboxing that null into a double throws
	 * NullPointerException. consumeMoney, a primitive, defaults to 0.0 instead.
	 */
	private Double saveMoney;//省钱金额
	private String consumeTime;		//消费时间
	private String tradeId;//流水号
	private double consumeMoney;	//消费金额	
	private String stationName;//油站名		
	private String carnum;//车牌号
	private String stationId;//油站ID
	private String orderId;//支付信息Id
	private String wxPay;//微信支付信息
	private String wxOrderId;//微信支付订单号
	private Station station;//油站对象
	private String stationLogo;//油站logo
	/**
	 * A new object starts at 0 here, as do orderStatus and payWay, which is the first listed code
	 * for each. oilType also starts at 0, which matches neither of its listed codes.
	 */
	private int isComment; //是否评论：0、未评论、1、已评论
	private int orderStatus;//订单状态：0、未支付、1、已支付
	private int payWay;//付款方式：0、商家买单、1、人人买单
	private int oilType;	//加油种类：1、汽油 2、柴油
	/**
	 * gunId, oilGunId and oilGun are three separate fields, and setting one leaves the others
	 * unchanged.
	 */
	private String oilGunId;//油枪号
	/**
	 * Kept as text, so the caller parses it before any arithmetic.
	 */
	private String discountRate;//折扣率
	private String username;//用户名
	private String vipStatus;

	
	
	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getStationLogo() {
		return stationLogo;
	}

	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public double getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(double consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getUserVoucherId() {
		return userVoucherId;
	}

	public void setUserVoucherId(String userVoucherId) {
		this.userVoucherId = userVoucherId;
	}

	public OilGun getOilGun() {
		return oilGun;
	}

	public void setOilGun(OilGun oilGun) {
		this.oilGun = oilGun;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public Double getSaveMoney() {
		return saveMoney;
	}

	public void setSaveMoney(Double saveMoney) {
		this.saveMoney = saveMoney;
	}

	public Station getStation() {
		return station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getWxPay() {
		return wxPay;
	}

	public void setWxPay(String wxPay) {
		this.wxPay = wxPay;
	}

	public String getWxOrderId() {
		return wxOrderId;
	}

	public void setWxOrderId(String wxOrderId) {
		this.wxOrderId = wxOrderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public String getGunId() {
		return gunId;
	}

	public void setGunId(String gunId) {
		this.gunId = gunId;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public int getOilType() {
		return oilType;
	}

	public void setOilType(int oilType) {
		this.oilType = oilType;
	}

	public String getOilGunId() {
		return oilGunId;
	}

	public void setOilGunId(String oilGunId) {
		this.oilGunId = oilGunId;
	}


	
	
	


	
	
	
}
