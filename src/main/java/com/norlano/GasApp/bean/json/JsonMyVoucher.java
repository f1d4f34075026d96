/*
 * Serializable holder that spreads a user's UserVoucher entries across three separate lists, with
 * a getter and setter for each.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.UserVoucher;

import java.io.Serializable;
import java.util.List;

public class JsonMyVoucher implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each of the three lists is null until its setter runs, and iterating one that was never set
	 * throws NullPointerException. Nothing here stops one voucher from appearing in more than one
	 * list.
	 */
	private List<UserVoucher> voucherListUse;
	
	private List<UserVoucher> voucherListOverDue;
	
	private List<UserVoucher> voucherListUsed;

	public List<UserVoucher> getVoucherListUse() {
		return voucherListUse;
	}

	public void setVoucherListUse(List<UserVoucher> voucherListUse) {
		this.voucherListUse = voucherListUse;
	}

	public List<UserVoucher> getVoucherListOverDue() {
		return voucherListOverDue;
	}

	public void setVoucherListOverDue(List<UserVoucher> voucherListOverDue) {
		this.voucherListOverDue = voucherListOverDue;
	}

	public List<UserVoucher> getVoucherListUsed() {
		return voucherListUsed;
	}

	public void setVoucherListUsed(List<UserVoucher> voucherListUsed) {
		this.voucherListUsed = voucherListUsed;
	}

}
