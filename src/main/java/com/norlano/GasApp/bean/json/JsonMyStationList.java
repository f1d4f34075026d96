/*
 * One station list entry. It holds id, name, logo, location, score and coordinates as strings,
 * distance as a double, and the three service flags as ints. JsonStationList has the same keys but
 * keeps those flags as strings, and Gson converts each value to the declared field type.
 */
package com.norlano.GasApp.bean.json;

public class JsonMyStationList {
	private String id;
	private String name;
	private String logoUrl;
	private int hasCarWashService;
	private int hasShopping;
	private int hasToilet;
	private String location;
	private double distance;
	private String score;
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public int getHasCarWashService() {
		return hasCarWashService;
	}

	public int getHasShopping() {
		return hasShopping;
	}

	public int getHasToilet() {
		return hasToilet;
	}

	public String getLocation() {
		return location;
	}

	public double getDistance() {
		return distance;
	}

	public String getScore() {
		return score;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
