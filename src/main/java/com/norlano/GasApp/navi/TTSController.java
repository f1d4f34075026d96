/*
 * Speaks navigation text through the platform TextToSpeech. The single shared instance keeps only
 * the application context, so it does not hold on to the screen that created it. init must run
 * before navigation starts, because onGetNavigationText uses the engine that init creates and
 * fails while it is null. Every other navigation callback is empty.
 */
package com.norlano.GasApp.navi;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * 导航语音：用系统的TextToSpeech播报导航文字。
 */
public class TTSController implements AMapNaviListener {

	private static TTSController ttsManager;
	private Context mContext;
	private TextToSpeech mTts;

	private TTSController(Context context) {
		mContext = context.getApplicationContext();
	}

	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * Creates the engine once; repeated calls keep the existing one.
	 */
	public void init() {
		if (mTts == null) {
			mTts = new TextToSpeech(mContext, null);
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// QUEUE_ADD appends each message behind the ones still playing, so prompts are spoken in
		// order instead of cutting each other off.
		mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
