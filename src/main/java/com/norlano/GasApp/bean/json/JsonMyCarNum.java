/*
 * Response wrapper holding the user's cars under the key dataList.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.UserCar;

import java.util.List;

public class JsonMyCarNum {
	private List<UserCar> dataList;

	public List<UserCar> getDataList() {
		return dataList;
	}
}
