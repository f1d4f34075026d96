/*
 * Turns a list of VoucherDiscount objects into card rows, each showing an expiry text on a
 * background chosen from the card's worth and status. Worth 5 selects the 5 artwork and any other
 * worth selects the 10 artwork, and status "1" or "2" switches to the outdated variant.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlano.GasApp.bean.VoucherDiscount;
import com.example.boshenggasstationapp.R;

import java.util.List;

public class DiscountAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	private List<VoucherDiscount> list;
	
	public DiscountAdapter(Context context,List<VoucherDiscount> list){
		this.mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
		this.list=list;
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
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates and fills a fresh item_discount_list row, so no state carries over
		// between rows.
		View view=mLayoutInflater.inflate(R.layout.item_discount_list, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.validity=(TextView) view.findViewById(R.id.item_discount_validity);
		viewHolder.item_discount_bg=(RelativeLayout) view.findViewById(R.id.item_discount_bg);
		viewHolder.validity.setText("有效期至 "+list.get(position).getValidity());
		// Only a worth of exactly 5 uses the 5 card, and every other worth, such as 10 or 20, uses
		// the 10 card.
		if(list.get(position).getWorth()==5){
			viewHolder.item_discount_bg.setBackgroundResource(R.drawable.bg_discount_card_5);
		}else{
			viewHolder.item_discount_bg.setBackgroundResource(R.drawable.bg_discount_card_10);
		}
		
		
		// Runs after the first choice and overrides it: status "1" or "2" swaps in the outdated
		// variant of the same worth, and any other status keeps the normal card.
		if(list.get(position).getVoucherStatus().equals("2")||list.get(position).getVoucherStatus().equals("1")){
			if(list.get(position).getWorth()==5){
				viewHolder.item_discount_bg.setBackgroundResource(R.drawable.bg_discount_card_5_outdate);
			}else{
				viewHolder.item_discount_bg.setBackgroundResource(R.drawable.bg_discount_card_10_outdate);
			}
		}
		
		return view;
	}
	
	class ViewHolder{
		TextView validity;
		RelativeLayout item_discount_bg;
	}
}
