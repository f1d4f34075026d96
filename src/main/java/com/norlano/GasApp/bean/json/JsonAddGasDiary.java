/*
 * Response wrapper whose only content is the object under the key pm.
 */
package com.norlano.GasApp.bean.json;

public class JsonAddGasDiary {
	private JsonAddgasDiaryPm pm;

	public JsonAddgasDiaryPm getPm() {
		return pm;
	}
}
