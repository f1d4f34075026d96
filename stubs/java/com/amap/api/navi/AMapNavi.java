/*
 * Stand-in for AMap's navigation SDK, a route engine and renderer that is not rebuilt here: a drive route is the
 * straight line from the first start point to the first end point, and its listeners hear of it on the main thread.
 * Listeners are added, not replaced, as the SDK keeps every one that is set.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.location.Location;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;

	private static AMapNavi instance;
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private float routeLength = -1;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean found = !from.isEmpty() && !to.isEmpty();
				if (found) {
					float[] metres = new float[1];
					Location.distanceBetween(from.get(0).getLatitude(), from.get(0).getLongitude(),
							to.get(0).getLatitude(), to.get(0).getLongitude(), metres);
					routeLength = metres[0];
				}
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					if (found) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(2);
					}
				}
			}
		});
		return true;
	}

	/** Starts along the calculated route and speaks its length. */
	public boolean startNavi(int naviType) {
		if (routeLength < 0) {
			return false;
		}
		String text = String.format("开始导航，全程%.1f公里", routeLength / 1000);
		for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
			listener.onStartNavi(naviType);
			listener.onGetNavigationText(naviType, text);
		}
		return true;
	}
}
