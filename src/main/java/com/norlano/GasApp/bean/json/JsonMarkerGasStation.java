/*
 * Response wrapper for map markers, holding the list under the key datas.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.MarkerGasStation;

import java.util.List;

public class JsonMarkerGasStation {
	private List<MarkerGasStation> datas;

	public List<MarkerGasStation> getDatas() {
		return datas;
	}
}
