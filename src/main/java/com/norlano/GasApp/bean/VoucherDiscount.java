/*
 * One discount voucher with its validity, an int worth, and voucherStatus as text. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.norlano.GasApp.bean;

import java.io.Serializable;

public class VoucherDiscount implements Serializable {
	private static final long serialVersionUID = 1L;
	private String validity;
	private int worth;
	private String voucherStatus;

	public String getValidity() {
		return validity;
	}

	public int getWorth() {
		return worth;
	}

	public String getVoucherStatus() {
		return voucherStatus;
	}
}
