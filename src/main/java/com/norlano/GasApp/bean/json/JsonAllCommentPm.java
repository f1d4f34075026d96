/*
 * One page of Data comments with its pageNo and a lastPage flag.
 */
package com.norlano.GasApp.bean.json;

import java.util.List;

public class JsonAllCommentPm {
	private List<Data> data;
	/**
	 * A boxed Boolean, so it is null when the key is absent, and unboxing it then throws.
	 */
	private Boolean lastPage;
	private int pageNo;

	public List<Data> getData() {
		return data;
	}

	public Boolean getLastPage() {
		return lastPage;
	}

	public int getPageNo() {
		return pageNo;
	}
}
