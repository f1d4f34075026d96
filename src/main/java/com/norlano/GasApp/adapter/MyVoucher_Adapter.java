/*
 * Feeds a ViewPager with pre-built page views and wires the first two to voucher lists. When page
 * 0 or 1 is instantiated, it finds that page's ListView and attaches a MyVoucherListAdapter for
 * the usable or used vouchers. It also registers a click handler that opens MyVoucherDetail for
 * the tapped voucher. The page view itself is returned as the key object, which is why
 * isViewFromObject compares by identity.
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

import com.norlano.GasApp.activity.selfcenter.MyVoucherDetail;
import com.norlano.GasApp.bean.UserVoucher;
import com.example.boshenggasstationapp.R;

import java.util.List;

@SuppressLint("CutPasteId")
public class MyVoucher_Adapter extends PagerAdapter {

	/**
	 * Page views in page order: index 0 must contain voucher_listview1 and index 1 must contain
	 * voucher_listview2.
	 */
	List<View> viewLists;
	List<UserVoucher> voucherListUse;
	List<UserVoucher> voucherListUsed;
	Context context;

	public MyVoucher_Adapter(List<View> lists, List<UserVoucher> voucherListUse,
							 List<UserVoucher> voucherListUsed, Context context) {
		this.viewLists = lists;
		this.context = context;
		this.voucherListUse = voucherListUse;
		this.voucherListUsed = voucherListUsed;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Removes the same view that instantiateItem added, looked up again by position.
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(viewLists.get(position));
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// This setup reruns whenever the pager instantiates the page, so a new adapter and
		// listener replace earlier ones. Pages past index 1 are added with no list setup.
		if (position == 0) {
			ListView lv1 = (ListView) viewLists.get(position).findViewById(
					R.id.voucher_listview1);
			lv1.setAdapter(new MyVoucherListAdapter(voucherListUse, context));
			openDetailOnClick(lv1, voucherListUse);
		}
		if (position == 1) {
			ListView lv2 = (ListView) viewLists.get(position).findViewById(
					R.id.voucher_listview2);
			lv2.setAdapter(new MyVoucherListAdapter(voucherListUsed, context));
			openDetailOnClick(lv2, voucherListUsed);
		}

		((ViewPager) view).addView(viewLists.get(position));
		return viewLists.get(position);
	}

	/** 点击一张团购券打开它的详情 */
	private void openDetailOnClick(ListView lv, final List<UserVoucher> list) {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MyVoucherDetail.class);
				// The new-task flag lets startActivity run from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The voucher object itself travels as the extra, so UserVoucher has to be
				// Serializable or Parcelable for this putExtra call to compile.
				intent.putExtra("voucher", list.get(position));
				context.startActivity(intent);
			}
		});
	}
}
