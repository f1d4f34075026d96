/*
 * Behaves exactly as ListView. Only the XML-inflation constructor exists, so it can be created
 * from a layout but not from a context alone.
 */
package com.norlano.GasApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 油站详情的评论列表。
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
