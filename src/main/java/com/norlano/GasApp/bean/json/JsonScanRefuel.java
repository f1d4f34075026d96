/*
 * Extends JsonBase with station details (id, name, logo, discount, distance), its oil guns and
 * prices, the user's cars and invoice titles, and an invoice setting. Each field has a plain
 * getter and setter.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.Invoice;
import com.norlano.GasApp.bean.OilGun;
import com.norlano.GasApp.bean.StationOilPrice;
import com.norlano.GasApp.bean.UserCar;

import java.util.List;

public class JsonScanRefuel extends JsonBase {

	private static final long serialVersionUID = 1L;

	/**
	 * The list fields are null until their setters run, and none defaults to an empty list.
	 */
	private List<OilGun> gunList;
	
	private List<UserCar> usercarList;
	
	private String stationId;
	
	private String stationName;
	
	private String stationLogo;
	
	private List<StationOilPrice> oilPriceList;
	
	/**
	 * Kept as text rather than a number, so it must be parsed before any price arithmetic.
	 */
	private String stationDiscount;
	
	/**
	 * A boxed Double, so it stays null until set, and unboxing a null throws NullPointerException.
	 */
	private Double distance;

	/**
	 * A String rather than a boolean, and this class does not limit which values it may hold.
	 */
	private String isUseInvoice;
	
	private List<Invoice> userInvoiceList;//用户抬头

	
	
	public String getIsUseInvoice() {
		return isUseInvoice;
	}

	public void setIsUseInvoice(String isUseInvoice) {
		this.isUseInvoice = isUseInvoice;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationLogo() {
		return stationLogo;
	}

	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}

	public List<OilGun> getGunList() {
		return gunList;
	}

	public void setGunList(List<OilGun> gunList) {
		this.gunList = gunList;
	}

	public List<UserCar> getUsercarList() {
		return usercarList;
	}

	public void setUsercarList(List<UserCar> usercarList) {
		this.usercarList = usercarList;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public List<StationOilPrice> getOilPriceList() {
		return oilPriceList;
	}

	public void setOilPriceList(List<StationOilPrice> oilPriceList) {
		this.oilPriceList = oilPriceList;
	}

	public String getStationDiscount() {
		return stationDiscount;
	}

	public void setStationDiscount(String stationDiscount) {
		this.stationDiscount = stationDiscount;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public List<Invoice> getUserInvoiceList() {
		return userInvoiceList;
	}

	public void setUserInvoiceList(List<Invoice> userInvoiceList) {
		this.userInvoiceList = userInvoiceList;
	}

}
