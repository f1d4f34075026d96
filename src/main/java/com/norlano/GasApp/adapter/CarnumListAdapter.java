/*
 * Shows each UserCar's plate number in item_carnumlist rows of the bottom pop-up list, while
 * getItem still returns the UserCar itself.
 */
package com.norlano.GasApp.adapter;

import android.content.Context;

import com.norlano.GasApp.bean.UserCar;
import com.example.boshenggasstationapp.R;

import java.util.List;

/**
 * 车牌号列表，行的位置即list的下标。
 */
public class CarnumListAdapter extends BVAdapter {

	public CarnumListAdapter(Context context, List<UserCar> list) {
		super(context, list, R.layout.item_carnumlist, R.id.carnumlist_carnum);
	}

	@Override
	protected String getText(int position) {
		return ((UserCar) list.get(position)).getCarnum();
	}
}
