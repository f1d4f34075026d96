/*
 * Serializable pairing of a public status string with a list of VoucherDiscount entries.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.VoucherDiscount;

import java.io.Serializable;
import java.util.List;

public class JsonUserDiscount implements Serializable {

	private static final long serialVersionUID = 1L;

	public String status;

	/**
	 * Package-private with no initializer, so same-package code can reach it directly, and it is
	 * null until set.
	 */
	List<VoucherDiscount> userDiscount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<VoucherDiscount> getUserDiscount() {
		return userDiscount;
	}

	public void setUserDiscount(List<VoucherDiscount> userDiscount) {
		this.userDiscount = userDiscount;
	}

}
