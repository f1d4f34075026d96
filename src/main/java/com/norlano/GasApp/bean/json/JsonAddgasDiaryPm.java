/*
 * Holds one batch of UserConsume records together with a lastPage flag.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.UserConsume;

import java.io.Serializable;
import java.util.List;

public class JsonAddgasDiaryPm implements Serializable {
	private static final long serialVersionUID = 1L;

	List<UserConsume> data;
	/**
	 * A boxed Boolean, so it is null until set, and unboxing it in a condition would then throw.
	 */
	Boolean lastPage;

	
	
	public Boolean getLastPage() {
		return lastPage;
	}

	public void setLastPage(Boolean lastPage) {
		this.lastPage = lastPage;
	}

	public List<UserConsume> getData() {
		return data;
	}

	public void setData(List<UserConsume> data) {
		this.data = data;
	}

}
