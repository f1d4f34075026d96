/*
 * Extends JsonBase with a list of JsonStationList rows, which stays null until setDataList is
 * called.
 */
package com.norlano.GasApp.bean.json;

import java.util.List;

public class JsonStationListAll extends JsonBase{
	private List<JsonStationList> dataList;

	public List<JsonStationList> getDataList() {
		return dataList;
	}

	public void setDataList(List<JsonStationList> dataList) {
		this.dataList = dataList;
	}

	
}
