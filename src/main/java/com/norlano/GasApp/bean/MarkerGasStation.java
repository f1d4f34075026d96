/*
 * One map marker entry from a JsonMarkerGasStation list. Fields are read by their exact JSON keys,
 * including the underscore-prefixed _name, _address and _distance, and all are strings.
 */
package com.norlano.GasApp.bean;

public class MarkerGasStation {
	private String _name;
	private String _address;
	private String _distance;
	private String mapId;
	private String isCooperate;

	public String get_name() {
		return _name;
	}

	public String get_address() {
		return _address;
	}

	public String get_distance() {
		return _distance;
	}

	public String getMapId() {
		return mapId;
	}

	public String getIsCooperate() {
		return isCooperate;
	}
}
