/*
 * Extends JsonBase with a single JsonUpimPage kept in pm.
 */
package com.norlano.GasApp.bean.json;

public class JsonUpim extends JsonBase {

	private JsonUpimPage pm;

	public JsonUpimPage getPm() {
		return pm;
	}

	public void setPm(JsonUpimPage pm) {
		this.pm = pm;
	}

}
