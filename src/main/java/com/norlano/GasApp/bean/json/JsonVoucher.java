/*
 * Serializable holder for four separate Voucher lists, each with a getter and setter.
 * Voucher_Adapter takes four Voucher lists with the same 93, 95, 98 and 0 naming, one per pager
 * page.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.Voucher;

import java.io.Serializable;
import java.util.List;

/**
 * 返回的抵用券实体
 */
public class JsonVoucher implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each list is null until its setter runs.
	 */
	private List<Voucher> voucherList93;

	private List<Voucher> voucherList95;

	private List<Voucher> voucherList98;

	private List<Voucher> voucherList0;

	public List<Voucher> getVoucherList93() {
		return voucherList93;
	}

	public void setVoucherList93(List<Voucher> voucherList93) {
		this.voucherList93 = voucherList93;
	}

	public List<Voucher> getVoucherList95() {
		return voucherList95;
	}

	public void setVoucherList95(List<Voucher> voucherList95) {
		this.voucherList95 = voucherList95;
	}

	public List<Voucher> getVoucherList98() {
		return voucherList98;
	}

	public void setVoucherList98(List<Voucher> voucherList98) {
		this.voucherList98 = voucherList98;
	}

	public List<Voucher> getVoucherList0() {
		return voucherList0;
	}

	public void setVoucherList0(List<Voucher> voucherList0) {
		this.voucherList0 = voucherList0;
	}

	/**
	 * Static accessor that returns the constant 1L; it is not part of the serialized state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
