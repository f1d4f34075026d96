/*
 * A page of JsonUpimList entries with totalRecords as an int read from its own key.
 */
package com.norlano.GasApp.bean.json;

import java.util.List;

public class JsonUpimPage {
	private int totalRecords;
	private List<JsonUpimList> data;

	public int getTotalRecords() {
		return totalRecords;
	}

	public List<JsonUpimList> getData() {
		return data;
	}
}
