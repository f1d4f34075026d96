package com.norlano.GasApp.activity;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.norlano.GasApp.activity.login.Activity_Login;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首页：地图区域（地图本身不在此实现），取得当前位置存入StaticUser。
 */
public class MainActivity extends BaseActivity implements LocationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initActionBar();
		ViewUtils.inject(this);
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			onLocationChanged(location);
		}
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbarmain_layout, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// 个人中心
	@OnClick(R.id.mainactionbar_geren)
	void openSelfCenter(View v) {
		loginFirst();
	}

	/**
	 * 没有保存的用户时打开登录界面，返回true。
	 */
	private boolean loginFirst() {
		if (getSharedPreferences("test", MODE_PRIVATE).getString("username", "").equals("")) {
			openActivity(Activity_Login.class);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		StaticUser.myLat = String.valueOf(location.getLatitude());
		StaticUser.myLng = String.valueOf(location.getLongitude());
	}
}
