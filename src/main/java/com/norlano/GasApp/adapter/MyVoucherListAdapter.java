/*
 * Fills list rows from UserVoucher entries using item_myvoucher. getView sets the voucher name,
 * buy time, paid amount, remaining amount and area name, and maps the string oil code to a grade
 * label on a button. It loads the photo from Url.url_img plus the entry's photo path.
 * MyVoucher_Adapter creates one of these for each of its two list pages.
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
import com.norlano.GasApp.bean.UserVoucher;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyVoucherListAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context mContext;

	/**
	 * Held by reference from the caller, which in MyVoucher_Adapter is one page's voucher list.
	 */
	public List<UserVoucher> list;

	public MyVoucherListAdapter(List<UserVoucher> list, Context mContext) {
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
		// Ids equal positions, so they are not stable across list changes.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of using convertView, so all widgets start from the
		// layout defaults.
		View view = mInflater.inflate(R.layout.item_myvoucher, null);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.myvoucher_name = (TextView) view
				.findViewById(R.id.myvoucher_name);
		viewHolder.myvoucher_city = (TextView) view
				.findViewById(R.id.myvoucher_city);
		viewHolder.myvoucher_image = (ImageView) view
				.findViewById(R.id.myvoucher_image);
		viewHolder.myvoucher_buytime = (TextView) view
				.findViewById(R.id.myvoucher_buytime);
		viewHolder.myvoucher_price = (TextView) view
				.findViewById(R.id.myvoucher_price);
		viewHolder.myvoucher_remainmoney = (TextView) view
				.findViewById(R.id.myvoucher_remainmoney);
		viewHolder.myvoucher_number = (Button) view
				.findViewById(R.id.myvoucher_number);

		viewHolder.myvoucher_name.setText(list.get(position).getVoucherName());
		viewHolder.myvoucher_buytime.setText(list.get(position).getBuyTime());
		// Appending "" gives setText a string, so a numeric amount is displayed as text rather
		// than taken as a string resource id.
		viewHolder.myvoucher_price.setText(list.get(position).getPayMoney()+"");
		viewHolder.myvoucher_remainmoney.setText(list.get(position).getRemainMoney()+"");
		
		//设置油号
		String oilType = "93#(92#)";
		if (list.get(position).getOilType().equals("2")) {
			oilType = "93#(92#)";
		} else if (list.get(position).getOilType().equals("3")) {
			oilType = "97#(95#)";
		} else if (list.get(position).getOilType().equals("4")) {
			oilType = "98#";
		} else if (list.get(position).getOilType().equals("5")) {
			oilType = "0#";
		}
		viewHolder.myvoucher_number.setText(oilType);
		viewHolder.myvoucher_city.setText(list.get(position).getAreaName());
		ImageLoader.getInstance().displayImage(
				Url.url_img + list.get(position).getPhoto(),
				viewHolder.myvoucher_image);

		return view;
	}

	/**
	 * Groups the row's widgets locally; it is created per call and not kept as the row's tag.
	 */
	class ViewHolder {
		Button myvoucher_number;
		TextView myvoucher_name;
		TextView myvoucher_city;
		TextView myvoucher_buytime;
		TextView myvoucher_price;
		TextView myvoucher_remainmoney;
		ImageView myvoucher_image;
	}
}
