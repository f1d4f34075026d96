/*
 * Carries the parts of a consumption order on top of JsonBase: the UserConsume, the selected
 * voucher ids as one string, every candidate UserVoucher and a VoucherDiscount. StaticUser.bean
 * holds one of these as shared static state.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.UserConsume;
import com.norlano.GasApp.bean.UserVoucher;
import com.norlano.GasApp.bean.VoucherDiscount;

import java.util.List;

/**
 * 生成消费订单实体
 * 
 * 
 */
public class JsonGenConsumerOrderBean extends JsonBase {

	private static final long serialVersionUID = 1L;

	private UserConsume useConsume;

	/**
	 * A single String, not a list, so several ids would travel in one value whose format this
	 * class does not check.
	 */
	private String selectVoucherIds;

	private List<UserVoucher> voucherListAll;
	
	private VoucherDiscount userDiscount;

	public UserConsume getUseConsume() {
		return useConsume;
	}

	public void setUseConsume(UserConsume useConsume) {
		this.useConsume = useConsume;
	}

	public String getSelectVoucherIds() {
		return selectVoucherIds;
	}

	public void setSelectVoucherIds(String selectVoucherIds) {
		this.selectVoucherIds = selectVoucherIds;
	}

	public List<UserVoucher> getVoucherListAll() {
		return voucherListAll;
	}

	public void setVoucherListAll(List<UserVoucher> voucherListAll) {
		this.voucherListAll = voucherListAll;
	}

	public VoucherDiscount getUserDiscount() {
		return userDiscount;
	}

	public void setUserDiscount(VoucherDiscount userDiscount) {
		this.userDiscount = userDiscount;
	}



	

}
