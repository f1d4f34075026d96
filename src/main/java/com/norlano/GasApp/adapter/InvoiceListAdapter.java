/*
 * Shows each Invoice's title in item_invoicelist rows of the bottom pop-up list, while getItem
 * still returns the Invoice itself.
 */
package com.norlano.GasApp.adapter;

import android.content.Context;

import com.norlano.GasApp.bean.Invoice;
import com.example.boshenggasstationapp.R;

import java.util.List;

/**
 * 发票抬头列表，行的位置即list的下标。
 */
public class InvoiceListAdapter extends BVAdapter {

	public InvoiceListAdapter(Context context, List<Invoice> list) {
		super(context, list, R.layout.item_invoicelist, R.id.invoice_title);
	}

	@Override
	protected String getText(int position) {
		return ((Invoice) list.get(position)).getTitle();
	}
}
