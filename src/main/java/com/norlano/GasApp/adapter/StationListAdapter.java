/*
 * Fills station list rows from JsonStationList entries using item_stationlist. Each row gets the
 * name, the logo loaded through ImageLoader from Url.url_img plus the logo path, and the location
 * text. It also gets a distance divided by 1000 with a km suffix, a star rating from the score
 * string, and facility icons that are hidden when their flag is "0".
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonStationList;
import com.example.boshenggasstationapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class StationListAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context mContext;

	/**
	 * Kept by reference, so getCount and getView always read the caller's current list.
	 */
	public List<JsonStationList> list;

	public StationListAdapter(List<JsonStationList> list, Context mContext) {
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
		// Ids equal positions and therefore move when the list changes.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated anew on each call, so the facility icons always start visible and
		// only need hiding below.
		View view = mInflater.inflate(R.layout.item_stationlist, null);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.stationName = (TextView) view
				.findViewById(R.id.station_list_name);

		viewHolder.stationLogo = (ImageView) view
				.findViewById(R.id.station_list_image);
		viewHolder.hasToilet = (ImageView) view
				.findViewById(R.id.stationlist_cesuo);
		viewHolder.hasWash = (ImageView) view
				.findViewById(R.id.stationlist_xiche);
		viewHolder.hasPay = (ImageView) view
				.findViewById(R.id.stationlist_gouwu);
		viewHolder.hasVoucher = (ImageView) view
				.findViewById(R.id.stationlist_tuangou);
		viewHolder.address = (TextView) view
				.findViewById(R.id.stationlist_address);
		viewHolder.distance = (TextView) view
				.findViewById(R.id.stationlist_distance);
		viewHolder.scores = (RatingBar) view
				.findViewById(R.id.stationlist_scroes);

		viewHolder.stationName.setText(list.get(position).getName());
		ImageLoader.getInstance().displayImage(
				Url.url_img + list.get(position).getLogoUrl(),
				viewHolder.stationLogo);

		// Only the exact string "0" hides an icon; any other value leaves it showing. Each flag
		// must be non-null for equals to be called.
		if (list.get(position).getHasCarWashService().equals("0")) {
			viewHolder.hasWash.setVisibility(View.GONE);
		}
		if (list.get(position).getHasShopping().equals("0")) {
			viewHolder.hasPay.setVisibility(View.GONE);
		}
		if (list.get(position).getHasToilet().equals("0")) {
			viewHolder.hasToilet.setVisibility(View.GONE);
		}
		viewHolder.address.setText(list.get(position).getLocation());
		// The quotient is rounded half-up to two decimals through BigDecimal, e.g. 2.346 becomes
		// 2.35 and 2.344 becomes 2.34, and "km" is then appended.
		double f = list.get(position).getDistance() / 1000;
		double f1 = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		viewHolder.distance.setText(f1 + "km");
		// A null score shows zero stars; otherwise the string is parsed as a float, so it must
		// hold a number.
		if(list.get(position).getScore()==null){
			viewHolder.scores.setRating(0);;
		}else{
			viewHolder.scores.setRating(Float.parseFloat(list.get(position)
					.getScore()));
		}
		return view;
	}

	/**
	 * Groups the row's widgets for one call; it is not attached to the row.
	 */
	class ViewHolder {
		TextView stationName;
		ImageView stationLogo;
		ImageView hasToilet;
		ImageView hasWash;
		ImageView hasPay;
		ImageView hasVoucher;
		TextView address;
		TextView distance;
		RatingBar scores;
	}
}
