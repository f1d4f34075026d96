/*
 * Read-only oil gun record holding both id and oilGunId, with oilType as an int. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class OilGun implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String oilGunId;
	private int oilType;

	public String getId() {
		return id;
	}

	public String getOilGunId() {
		return oilGunId;
	}

	public int getOilType() {
		return oilType;
	}
}
