/* Stand-in for AMap's navigation view, a renderer that is not rebuilt here: a plain area. */
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
