/*
 * Pairs a response status string with a JsonVoucher holding the voucher lists. Both fields are
 * public and can also be reached through getters and setters.
 */
package com.norlano.GasApp.bean;

import com.norlano.GasApp.bean.json.JsonVoucher;

import java.io.Serializable;

public class Voucherlist implements Serializable {

	private static final long serialVersionUID = 1L;

	public String status;

	public JsonVoucher voucherlist;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public JsonVoucher getVoucherlist() {
		return voucherlist;
	}

	public void setVoucherlist(JsonVoucher voucherlist) {
		this.voucherlist = voucherlist;
	}

}
