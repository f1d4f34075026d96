/*
 * Shows in a WebView the page named by the "url" extra; the extras must be present, because
 * getExtras() is used without a check.
 */
package com.norlano.GasApp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.boshenggasstationapp.R;

/**
 * 网页界面，打开Intent中的url。
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getExtras().getString("url"));
	}
}
