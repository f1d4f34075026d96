/*
 * Offers two actions. One clears the image loader's memory and disk caches. The other logs out: it
 * removes the saved username and id, resets StaticUser to an empty, logged-out user and returns to
 * MainActivity.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置：清除图片缓存，退出登录。
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		initTitleBar("设置");
	}

	@OnClick(R.id.ll_clearcache)
	public void clickClearCache(View v) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		showCustomToast("缓存已清除");
	}

	/** 忘记保存的用户，回到首页 */
	@OnClick(R.id.ll_logout)
	public void clickLogout(View v) {
		// commit writes synchronously, so the removal is on disk before the home screen reads
		// anything.
		getSharedPreferences("test", MODE_PRIVATE).edit().remove("username").remove("id").commit();
		StaticUser.setStaticUser(new User());
		StaticUser.isLogin = false;
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP finishes any screens above an existing MainActivity in the task, so the back
		// key does not return to the profile screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
