/*
 * Lists UserVoucher entries as item_usevoucherbuy rows. Each row shows an oil grade label, the
 * voucher's oil money and remaining money, its validity text and a large photo from Url.url_img. A
 * count passed to the constructor decides which rows keep their check mark, so the caller controls
 * the selection purely by position.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.UserVoucher;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UseVoucherBuyAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;

	private Context mContext;

	/**
	 * Held by reference, so getCount and getView read the caller's list directly.
	 */
	private List<UserVoucher> list;
	
	// items before this position are shown as selected
	private int useVoucher_num = 0;
	
	public UseVoucherBuyAdapter(Context context, List<UserVoucher> list,
			int useVoucher_num) {
		super();
		this.mContext = context;
		this.list = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.useVoucher_num = useVoucher_num;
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
		// The position doubles as the id.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row, so the check mark starts visible and only ever has to be
		// hidden.
		View view = mLayoutInflater
				.inflate(R.layout.item_usevoucherbuy, null);
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.oilType = (TextView) view
				.findViewById(R.id.item_usevoucherbuy_oilType);
		viewHolder.voucherMoney = (TextView) view
				.findViewById(R.id.item_usevoucherbuy_voucherMoney);
		viewHolder.voucherLeft = (TextView) view
				.findViewById(R.id.item_usevoucherbuy_voucherLeft);
		viewHolder.voucherValidity = (TextView) view
				.findViewById(R.id.item_usevoucherbuy_voucherValidity);
		viewHolder.item_usevoucherbuy_img = (ImageView) view
				.findViewById(R.id.item_usevoucherbuy_img);
		viewHolder.usevoucherbuy_check = (ImageView) view
				.findViewById(R.id.usevoucherbuy_check);

		// Codes "2" to "5" choose a label, and anything else keeps "93#". Here code "3" is
		// labelled "95#". getOilType must be non-null for equals.
		String oiltype = "93#";
		if (list.get(position).getOilType().equals("2")) {
			oiltype = "93#";
		} else if (list.get(position).getOilType().equals("3")) {
			oiltype = "95#";
		} else if (list.get(position).getOilType().equals("4")) {
			oiltype = "98#";
		} else if (list.get(position).getOilType().equals("5")) {
			oiltype = "0#";
		}

		viewHolder.oilType.setText(oiltype + "汽油");
		// The amount gets a fixed voucher-money suffix, and the remaining money is prefixed with a
		// currency sign.
		viewHolder.voucherMoney.setText(list.get(position).getOilMoney()
				+ "元加油券");
		viewHolder.voucherLeft.setText("￥" + list.get(position).getRemainMoney());
		viewHolder.voucherValidity.setText(list.get(position).getValidity());

		ImageLoader.getInstance().displayImage(
				Url.url_img + list.get(position).getPhotoLarge(),
				viewHolder.item_usevoucherbuy_img);

		// With useVoucher_num set to 2, rows 0 and 1 keep the check and rows 2 onward hide it. A
		// value of 0 hides it on every row.
		if (position >= useVoucher_num) {
			viewHolder.usevoucherbuy_check.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Groups one row's widgets during a single getView call.
	 */
	class ViewHolder {
		TextView oilType;
		TextView voucherMoney;
		TextView voucherLeft;
		TextView voucherValidity;
		ImageView item_usevoucherbuy_img;
		ImageView usevoucherbuy_check;
	}

}
