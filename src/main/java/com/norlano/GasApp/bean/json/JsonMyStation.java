/*
 * Extends JsonBase with a list of JsonMyStationList rows, which stays null until setDataList is
 * called.
 */
package com.norlano.GasApp.bean.json;

import java.util.List;

public class JsonMyStation extends JsonBase{
	private List<JsonMyStationList> dataList;

	public List<JsonMyStationList> getDataList() {
		return dataList;
	}

	public void setDataList(List<JsonMyStationList> dataList) {
		this.dataList = dataList;
	}



	
	
}
