/*
 * Full station record from JsonStationDetail. It holds the position as double latitude and
 * longitude, opening times, service flags as strings, logo and detail pictures, and a list of
 * prices per oil type. Serializing a Station also writes its prices, which works because
 * StationOilPrice is Serializable as well.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;
import java.util.List;

public class Station implements Serializable {
	private static final long serialVersionUID = 1L;
	private String isStore;
	private double latitude;
	private double longitude;
	private String mapId;
	private String name;
	private String isCooperate;
	private String location;
	private String begin_time;
	private String end_time;
	private String hasCarWashService;
	private String hasShopping;
	private String hasToilet;
	private String logoUrl;
	private List<StationOilPrice> prices;
	private String detailPic;

	public String getIsStore() {
		return isStore;
	}

	/**
	 * This is the only setter, so isStore is the one field callers can change after parsing.
	 */
	public void setIsStore(String isStore) {
		this.isStore = isStore;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMapId() {
		return mapId;
	}

	public String getName() {
		return name;
	}

	public String getIsCooperate() {
		return isCooperate;
	}

	public String getLocation() {
		return location;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getHasCarWashService() {
		return hasCarWashService;
	}

	public String getHasShopping() {
		return hasShopping;
	}

	public String getHasToilet() {
		return hasToilet;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public List<StationOilPrice> getPrices() {
		return prices;
	}

	public String getDetailPic() {
		return detailPic;
	}
}
