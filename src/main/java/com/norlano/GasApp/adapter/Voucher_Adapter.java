/*
 * Supplies a ViewPager with the prebuilt page views in viewLists, one page per entry. When the
 * pager asks for page 0, 1, 2 or 3, instantiateItem finds that page's ListView and fills it
 * through a VoucherListAdapter from list93, list95, list98 or list0 in that order. A tap on a row
 * then opens VoucherDetail with the tapped Voucher under the "voucher" key. The page View itself
 * is added to the pager, returned as the page key, and removed again in destroyItem.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlano.GasApp.activity.voucher.VoucherDetail;
import com.norlano.GasApp.bean.Voucher;
import com.example.boshenggasstationapp.R;

import java.util.List;

@SuppressLint("CutPasteId")
public class Voucher_Adapter extends PagerAdapter {

	Context context;
	/**
	 * Holds one page view per pager position, and its size is the page count. Entry i must hold
	 * the layout that contains the ListView id page i looks up, or findViewById returns null.
	 */
	List<View> viewLists;
	List<Voucher> list93;
	List<Voucher> list95;
	List<Voucher> list98;
	List<Voucher> list0;

	/**
	 * Stores the given list references rather than copies, so later changes to these lists show up
	 * the next time a page is built.
	 */
	public Voucher_Adapter(List<View> viewLists, List<Voucher> list93,
			List<Voucher> list95, List<Voucher> list98, List<Voucher> list0,
			Context context) {
		this.viewLists = viewLists;
		this.context = context;
		this.list93 = list93;
		this.list95 = list95;
		this.list98 = list98;
		this.list0 = list0;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View as its key, so an identity check is enough to pair
		// them.
		return view == object;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(viewLists.get(position));
	}
	
	@Override
	public Object instantiateItem(View view, int position) {
		// Each time the pager rebuilds a page, its ListView gets a fresh adapter and click
		// listener. Positions past 3 get no list setup and are only added.
		if (position == 0) {
			ListView voucher_listview1 = (ListView) viewLists.get(position)
					.findViewById(R.id.voucher_listview1);
			voucher_listview1
					.setAdapter(new VoucherListAdapter(list93, context));
			voucher_listview1
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The listener's position parameter hides the page position. It is the
							// tapped row index, so it must index the same list the row adapter was
							// built from.
							Intent intent = new Intent(context,
									VoucherDetail.class);
							// The new-task flag lets startActivity succeed when context is not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("voucher", list93.get(position));
							context.startActivity(intent);
						}
					});
		}
		if (position == 1) {
			ListView voucher_listview2 = (ListView) viewLists.get(position)
					.findViewById(R.id.voucher_listview2);
			voucher_listview2
					.setAdapter(new VoucherListAdapter(list95, context));
			voucher_listview2
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(context,
									VoucherDetail.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("voucher", list95.get(position));
							context.startActivity(intent);
						}
					});
		}
		if (position == 2) {
			ListView voucher_listview3 = (ListView) viewLists.get(position)
					.findViewById(R.id.voucher_listview3);
			voucher_listview3
					.setAdapter(new VoucherListAdapter(list98, context));
			voucher_listview3
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(context,
									VoucherDetail.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("voucher", list98.get(position));
							context.startActivity(intent);
						}
					});
		}
		if (position == 3) {
			ListView voucher_listview4 = (ListView) viewLists.get(position)
					.findViewById(R.id.voucher_listview4);
			voucher_listview4.setAdapter(new VoucherListAdapter(list0, context));
			voucher_listview4
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(context,
									VoucherDetail.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("voucher", list0.get(position));
							context.startActivity(intent);
						}
					});
		}
		((ViewPager) view).addView(viewLists.get(position));
		// Returning the same View that was added is what isViewFromObject relies on.
		return viewLists.get(position);
	}
}
