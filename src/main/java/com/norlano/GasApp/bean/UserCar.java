/*
 * One car of the user. CarnumListAdapter shows carnum, and id and updateTime come from the same
 * JSON.
 */
package com.norlano.GasApp.bean;

public class UserCar {
	private String id;
	private String carnum;
	private String updateTime;

	public String getId() {
		return id;
	}

	public String getCarnum() {
		return carnum;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
