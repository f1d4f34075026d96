/*
 * Adds a consume record, a selected-voucher-id string and a voucher to JsonBase, and declares no
 * methods of its own.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.UserConsume;
import com.norlano.GasApp.bean.Voucher;

/**
 * 评价消费订单
 */
public class JsonConsumerOrder extends JsonBase {

	private static final long serialVersionUID = 1L;

	private UserConsume userConsume;

	private String selectVoucherIds;

	private Voucher voucherListAll;

}
