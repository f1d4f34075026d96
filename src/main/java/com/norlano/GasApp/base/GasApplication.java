/*
 * Runs once at process start. It applies the optional gasapp.server override to the Url fields and
 * then initializes the shared ImageLoader, which must happen before any image is displayed.
 */
package com.norlano.GasApp.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用启动时的初始化：服务器地址和图片加载器。
 * 系统属性gasapp.server（如http://127.0.0.1:8080）设置时，服务器和高德云图的地址都指向它。
 */
public class GasApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		String server = System.getProperty("gasapp.server");
		if (server != null) {
			// For a server value S, url_base becomes S/action/ and url_head becomes S/, while
			// url_img and url_aMap_cloud are just S.
			Url.url_base = server + "/action/";
			Url.url_img = server;
			Url.url_head = server + "/";
			Url.url_aMap_cloud = server;
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
