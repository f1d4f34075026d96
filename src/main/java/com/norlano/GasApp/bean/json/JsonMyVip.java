/*
 * Extends JsonBase with a list of JsonVipList rows, which stays null until setDataList is called.
 */
package com.norlano.GasApp.bean.json;

import java.util.List;

public class JsonMyVip extends JsonBase{
	private List<JsonVipList> dataList;

	public List<JsonVipList> getDataList() {
		return dataList;
	}

	public void setDataList(List<JsonVipList> dataList) {
		this.dataList = dataList;
	}

	
	
}
