/*
 * One entry of an Upim page: type, creation time, station name and changeScore, all kept as
 * strings.
 */
package com.norlano.GasApp.bean.json;

public class JsonUpimList {
	private String type;
	private String createTime;
	private String stationName;
	private String changeScore;

	public String getType() {
		return type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStationName() {
		return stationName;
	}

	public String getChangeScore() {
		return changeScore;
	}
}
