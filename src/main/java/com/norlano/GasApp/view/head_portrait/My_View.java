/*
 * Shows a head image loaded from a URL through the shared ImageLoader, which GasApplication
 * initializes at startup. Otherwise it is a plain ImageView.
 */
package com.norlano.GasApp.view.head_portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像。
 */
public class My_View extends ImageView {

	public My_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
