/*
 * Fills list rows from JsonVipList entries. Each position gets its own item_viplist row. getView
 * copies the entry's name, order id, car number and amount into text views and turns the numeric
 * oil code into a grade label. It also shows a validity deadline one day after the consumption
 * time, and passes the logo path, prefixed with Url.url_img, to the shared ImageLoader.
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
import com.norlano.GasApp.bean.json.JsonVipList;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyVipListAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context mContext;

	/**
	 * The caller's list is kept by reference, and getCount and getView read it directly, so its
	 * current contents are what the ListView shows.
	 */
	public List<JsonVipList> list;

	public MyVipListAdapter(List<JsonVipList> list, Context mContext) {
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
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@SuppressLint({ "ViewHolder", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not consulted, so every widget
		// is set from its entry alone.
		View view = mInflater.inflate(R.layout.item_viplist, null);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.stationName = (TextView) view
				.findViewById(R.id.my_vip_list_name);
		viewHolder.vipTime = (TextView) view
				.findViewById(R.id.vip_list_time);
		viewHolder.oilType = (TextView) view
				.findViewById(R.id.my_vip_oilType);
		viewHolder.consumeMoney = (TextView) view
				.findViewById(R.id.my_vip_consumeMoney);
		viewHolder.carNum = (TextView) view
				.findViewById(R.id.my_vip_carNum);
		viewHolder.orderNum = (TextView) view
				.findViewById(R.id.my_vip_orderNum);
		viewHolder.stationLogo = (ImageView) view
				.findViewById(R.id.vip_list_image);
		viewHolder.stationName.setText(list.get(position).getName());

		// The consumption time must match this pattern. Calendar.add then moves it forward one day
		// with month and year rollover, e.g. 23:30 on the last day of a month becomes 23:30 on the
		// first of the next.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date time = null;
		try {
			time = sdf.parse(list.get(position).getConsumeTime());
			Calendar c = Calendar.getInstance();   
	        c.setTime(time);   
	        c.add(Calendar.DATE, 1);
	        time = c.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The shown deadline drops the seconds and is followed by a fixed suffix.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		viewHolder.vipTime.setText(sdf1.format(time) + "前有效");
		// Codes 2 to 5 map to grade labels; any other code keeps the dash.
		String temOil = "-";
		if (list.get(position).getVipOilType() == 2) {
			temOil = "93#(92#)";
		} else if (list.get(position).getVipOilType() == 3) {
			temOil = "97#(95#)";
		} else if (list.get(position).getVipOilType() == 4) {
			temOil = "98#";
		} else if (list.get(position).getVipOilType() == 5) {
			temOil = "0#";
		}
		viewHolder.oilType.setText(temOil + "号油");
		viewHolder.consumeMoney.setText(list.get(position).getConsumeMoney()
				+ "元");
		viewHolder.carNum.setText(list.get(position).getCarnum());
		viewHolder.orderNum.setText(list.get(position).getOrderId());

		// The image arrives asynchronously through the library's singleton, which has to be
		// initialised before the first row is drawn.
		ImageLoader.getInstance().displayImage(
				Url.url_img + list.get(position).getLogo(),
				viewHolder.stationLogo);

		return view;
	}

	/**
	 * Groups one row's widgets for a single getView call; it is never stored on the row as a tag.
	 */
	class ViewHolder {
		TextView stationName;
		TextView vipTime;
		TextView oilType;
		TextView consumeMoney;
		TextView carNum;
		TextView orderNum;
		ImageView stationLogo;
	}
}
