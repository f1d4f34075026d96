/*
 * One saved invoice title. InvoiceListAdapter shows its title, and id and updateTime come from the
 * same JSON.
 */
package com.norlano.GasApp.bean;

public class Invoice {
	private String id;
	private String title;
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
