/*
 * Shows MarkerGasStation search results, one item_searchlist row per entry with the station name,
 * address and distance. The list is held by reference, and getCount and getView read it directly.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlano.GasApp.bean.MarkerGasStation;
import com.example.boshenggasstationapp.R;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;

	Context mContext;

	List<MarkerGasStation> list;
	
	public SearchListAdapter(List<MarkerGasStation> list, Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.list = list;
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
		// The position serves as the id, so ids change if the list is reordered.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated per call, so nothing carries over from convertView.
		View view = mLayoutInflater.inflate(R.layout.item_searchlist, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_stationAddress = (TextView) view
				.findViewById(R.id.search_stationaddress);
		viewHolder.tv_stationDistance = (TextView) view
				.findViewById(R.id.search_distance);
		viewHolder.tv_stationName = (TextView) view
				.findViewById(R.id.search_stationname);

		viewHolder.tv_stationAddress.setText(list.get(position).get_address());
		// The distance is shown exactly as get_distance returns it, unscaled, with a metre unit
		// appended after a space.
		viewHolder.tv_stationDistance.setText(list.get(position).get_distance()+" 米");
		viewHolder.tv_stationName.setText(list.get(position).get_name());

		return view;
	}

	/**
	 * Groups one row's text views only while getView runs.
	 */
	class ViewHolder {
		TextView tv_stationAddress;
		TextView tv_stationDistance;
		TextView tv_stationName;
	}

}
