/*
 * Starts real GPS guidance, not the emulator mode, on the shared AMapNavi instance as soon as the
 * layout is set.
 */
package com.norlano.GasApp.activity.navi;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.example.boshenggasstationapp.R;

/**
 * 导航界面：按算好的路线开始导航。
 */
public class SimpleNaviActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplenavi);
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
	}
}
