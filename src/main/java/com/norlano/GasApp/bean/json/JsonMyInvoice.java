/*
 * Response wrapper holding saved invoices under the key dataList.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.Invoice;

import java.util.List;

public class JsonMyInvoice {
	private List<Invoice> dataList;

	public List<Invoice> getDataList() {
		return dataList;
	}
}
