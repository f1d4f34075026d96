/*
 * Home screen. It takes the last GPS fix and then registers for updates. Each new location is
 * written to StaticUser and starts a cloud search for cooperating stations within 5 km. A finished
 * search replaces the station list behind the list view. Buttons open payment, scanning, voucher,
 * VIP and profile screens, most of them only after loginFirst has found a logged-in user;
 * otherwise the login screen opens instead. Location updates are removed in onDestroy.
 */
package com.norlano.GasApp.activity;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norlano.GasApp.QRCode.CaptureActivity;
import com.norlano.GasApp.activity.addgas.Addgas;
import com.norlano.GasApp.activity.login.Activity_Login;
import com.norlano.GasApp.activity.selfcenter.SelfCenter;
import com.norlano.GasApp.activity.vip.VipAppointmentActivity;
import com.norlano.GasApp.activity.voucher.VoucherActivity;
import com.norlano.GasApp.adapter.SearchListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.MarkerGasStation;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.json.JsonMarkerGasStation;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 首页：地图区域（地图本身不在此实现），取得当前位置存入StaticUser，列出附近的合作油站。
 */
public class MainActivity extends BaseActivity implements LocationListener {

	@ViewInject(R.id.search_listview)
	ListView search_listview;

	/** 附近的合作油站 */
	private List<MarkerGasStation> markerGasStationList = new ArrayList<MarkerGasStation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initActionBar();
		ViewUtils.inject(this);
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// A cached fix, if there is one, fills the list at once instead of waiting for the first
		// update.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			onLocationChanged(location);
		}
		// Asks for fixes at least 10 seconds and 10 metres apart; each fix reruns the search
		// through onLocationChanged.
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

	// 附近油站列表
	@OnClick(R.id.main_icon_list)
	void openStationList(View v) {
		// Joins map ids with commas: stations 12 and 34 give "12,34", and an empty list gives an
		// empty string.
		StringBuilder ids = new StringBuilder();
		for (MarkerGasStation station : markerGasStationList) {
			ids.append(ids.length() == 0 ? "" : ",").append(station.getMapId());
		}
		Intent intent = new Intent(this, StationNearListActivity.class);
		intent.putExtra("ids", ids.toString());
		intent.putExtra("Lat", StaticUser.myLat);
		intent.putExtra("Lng", StaticUser.myLng);
		startActivity(intent);
	}

	// 一键支付：附近的合作油站
	@OnClick(R.id.rl_btn1)
	void openAddgas(View v) {
		if (!loginFirst()) {
			openActivity(Addgas.class);
		}
	}

	// 扫码支付：扫油站的二维码
	@OnClick(R.id.rl_btn2)
	void openCapture(View v) {
		if (!loginFirst()) {
			openActivity(CaptureActivity.class);
		}
	}

	// 团购券
	@OnClick(R.id.rl_btn3)
	void openVoucher(View v) {
		// Empties StaticUser.buyWay, which UseMoneyBuy reads after a payment to choose between the
		// VIP screen and the comment screen.
		StaticUser.buyWay = "";
		openActivity(VoucherActivity.class);
	}

	// VIP预约：离当前位置最近的VIP油站
	@OnClick(R.id.main_rl_arraw)
	void openVip(View v) {
		if (!loginFirst()) {
			// Passes an empty Bundle, so no extras reach VipAppointmentActivity.
			startActivity(new Intent(this, VipAppointmentActivity.class).putExtras(new Bundle()));
		}
	}

	// 个人中心
	@OnClick(R.id.mainactionbar_geren)
	void openSelfCenter(View v) {
		if (!loginFirst()) {
			openActivity(SelfCenter.class);
		}
	}

	/**
	 * 还没有登录时打开登录界面，返回true。
	 */
	private boolean loginFirst() {
		// Callers go on to their own screen only when this returns false.
		if (!StaticUser.isLogin) {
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
		// The center is longitude then latitude, for example "116.4,39.9"; every fix starts a new
		// task, and whichever finishes last sets the list.
		new SearchTask().execute(StaticUser.myLng + "," + StaticUser.myLat);
	}

	/**
	 * 高德云图周边检索：5公里内的合作油站。
	 */
	class SearchTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Filled on the background thread and handed to the UI only in onPostExecute, so a failed
		 * search leaves the previous list in place.
		 */
		List<MarkerGasStation> found = new ArrayList<MarkerGasStation>();

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The map mirrors the posted parameters and exists only so that ConfigData.genSig
				// can compute sig from them; a parameter added to the request but not here is left
				// out of the signature.
				Map<String, String> map = new HashMap<String, String>();
				map.put("tableid", "YOUR_AMAP_TABLE_ID");
				map.put("center", params[0]);
				map.put("radius", "5000");
				map.put("page", "1");
				map.put("key", "YOUR_AMAP_KEY");
				map.put("sortrule", "_distance");
				String contentJsonData = HttpUtils.postByHttpClient(MainActivity.this, Url.url_aMap_cloud
						+ "/datasearch/around?", new BasicNameValuePair("tableid", map.get("tableid")),
						new BasicNameValuePair("center", params[0]), new BasicNameValuePair("radius", "5000"),
						new BasicNameValuePair("sortrule", "_distance"), new BasicNameValuePair("page", "1"),
						new BasicNameValuePair("key", map.get("key")),
						new BasicNameValuePair("sig", ConfigData.genSig(map)));
				for (MarkerGasStation station : JsonUtils.parseObjectFromJson(contentJsonData,
						JsonMarkerGasStation.class).getDatas()) {
					// Only rows whose isCooperate is "1" are kept; rows for other stations are
					// dropped before they reach the list.
					if (station.getIsCooperate().equals("1")) {
						found.add(station);
					}
				}
				return true;
			} catch (Exception e) {
				// Any network or parse error returns false, and onPostExecute then keeps the old
				// list.
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The field is replaced rather than cleared and refilled, so openStationList never
				// reads a half-filled list.
				markerGasStationList = found;
				search_listview.setAdapter(new SearchListAdapter(markerGasStationList, MainActivity.this));
			}
		}
	}
}
