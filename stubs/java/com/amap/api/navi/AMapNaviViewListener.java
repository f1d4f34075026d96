/* Stand-in for AMap's navigation SDK: what a listener of the navigation view hears. */
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onLockMap(boolean isLock);

	void onNaviCancel();

	void onNaviMapMode(int mode);

	void onNaviSetting();

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();
}
