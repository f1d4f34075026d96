/*
 * Backs a bottom pop-up list in which row N shows the text of list element N. The base class
 * expects strings. Subclasses pass their own row layout and text view id, and override getText to
 * take the text from their bean.
 */
package com.norlano.GasApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.boshenggasstationapp.R;

import java.util.List;

/**
 * 底部弹出菜单的列表，一行一个文字，行的位置即list的下标。子类给出自己的行布局和文字。
 */
public class BVAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;

	/**
	 * Elements are typed loosely so subclasses can keep their beans here; getItem returns them
	 * unchanged.
	 */
	List<?> list;

	private int layout;

	private int textId;

	public BVAdapter(Context context, List<String> list) {
		this(context, list, R.layout.item_bottomview, R.id.tv_name);
	}

	protected BVAdapter(Context context, List<?> list, int layout, int textId) {
		mLayoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.layout = layout;
		this.textId = textId;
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
		// A new row is inflated on every call, and convertView is not reused.
		View view = mLayoutInflater.inflate(layout, null);
		((TextView) view.findViewById(textId)).setText(getText(position));
		return view;
	}

	protected String getText(int position) {
		// Used as is, this cast requires string elements; a subclass holding beans must override
		// getText.
		return (String) list.get(position);
	}
}
