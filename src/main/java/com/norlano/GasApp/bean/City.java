/*
 * One city entry as parsed by JsonUtils.parseCitysFromJson, with read-only id and name.
 */
package com.norlano.GasApp.bean;

public class City {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
