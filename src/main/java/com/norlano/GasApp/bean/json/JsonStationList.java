/*
 * One station list entry. It holds id, name, logo URL, service flags, location, score, latitude
 * and longitude as strings, and only distance is parsed as a double. Coordinates are text here,
 * unlike Station's doubles, so they need parsing before any numeric use.
 */
package com.norlano.GasApp.bean.json;

public class JsonStationList {
	private String id;
	private String name;
	private String logoUrl;
	private String hasCarWashService;
	private String hasShopping;
	private String hasToilet;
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

	public String getHasCarWashService() {
		return hasCarWashService;
	}

	public String getHasShopping() {
		return hasShopping;
	}

	public String getHasToilet() {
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
