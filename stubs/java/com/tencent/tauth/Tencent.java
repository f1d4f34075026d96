/*
 * Stand-in for the QQ SDK, a share service that is not rebuilt here: QQ is not on this device, so a share answers
 * its listener with an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not installed", params.getString("targetUrl")));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not installed", params.getString("targetUrl")));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
