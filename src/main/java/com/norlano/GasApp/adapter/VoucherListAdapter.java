/*
 * Shows Voucher entries as item_voucher rows. Each row gets the voucher photo from Url.url_img
 * plus its photo path, and an oil grade label on a button derived from the string oil code. It
 * also gets the name, description, pay money and num values as text.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Voucher;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VoucherListAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context mContext;

	/**
	 * The caller's list, used by reference for counts and rows.
	 */
	public List<Voucher> list;

	public VoucherListAdapter(List<Voucher> list, Context mContext) {
		this.mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions and change when entries move.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built per call, and convertView is not consulted.
		View view = mInflater.inflate(R.layout.item_voucher, null);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.voucher_image = (ImageView) view
				.findViewById(R.id.voucher_image);
		// The photo request goes out before the other widgets are looked up. The loader fills the
		// image asynchronously, so this order does not affect the text fields.
		ImageLoader.getInstance().displayImage(
				Url.url_img + list.get(position).getPhoto(),
				viewHolder.voucher_image);

		viewHolder.voucher_number = (Button) view
				.findViewById(R.id.voucher_number);
		viewHolder.voucher_name = (TextView) view
				.findViewById(R.id.voucher_name);
		viewHolder.voucher_describe = (TextView) view
				.findViewById(R.id.voucher_describe);
		viewHolder.voucher_price = (TextView) view
				.findViewById(R.id.voucher_price);
		viewHolder.voucher_hassold = (TextView) view
				.findViewById(R.id.voucher_hassold);

		// Codes "2" to "5" set a label; other codes keep this initial value. getOilType must not
		// return null, since equals is called on it.
		String str_vouchernum = "";
		if (list.get(position).getOilType().equals("2")) {
			str_vouchernum = "93#(92#)";
		} else if (list.get(position).getOilType().equals("3")) {
			str_vouchernum = "97#(95#)";
		} else if (list.get(position).getOilType().equals("4")) {
			str_vouchernum = "98#";
		} else if (list.get(position).getOilType().equals("5")) {
			str_vouchernum = "0#";
		}

		viewHolder.voucher_number.setText(str_vouchernum);
		viewHolder.voucher_name.setText(list.get(position).getName());
		viewHolder.voucher_describe.setText(list.get(position).getDescription());
		// Concatenating "" hands setText a string, so a numeric value is displayed rather than
		// looked up as a resource id.
		viewHolder.voucher_price.setText(list.get(position).getPayMoney() + "");
		viewHolder.voucher_hassold.setText(list.get(position).getNum() + "");

		return view;
	}

	/**
	 * Holds the row's widgets for one getView call only.
	 */
	class ViewHolder {
		Button voucher_number;
		TextView voucher_name;
		TextView voucher_describe;
		TextView voucher_price;
		TextView voucher_hassold;
		ImageView voucher_image;

	}
}
