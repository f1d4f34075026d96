/*
 * One oil type with its price, both kept as text. It is Serializable so it can be written as part
 * of a Station.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class StationOilPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oilType;
	private String price;

	public String getOilType() {
		return oilType;
	}

	public String getPrice() {
		return price;
	}
}
