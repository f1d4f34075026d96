/*
 * Gives every screen one reusable loading dialog, a custom-layout toast, task start, screen
 * navigation and a custom title bar. The loading dialog is built on the first show and then kept,
 * so later calls only change its text. dismissLoadingDialog pairs with it and does nothing when no
 * dialog is showing.
 */
package com.norlano.GasApp.base;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.boshenggasstationapp.R;

/**
 * 所有界面的基类：加载对话框、自定义Toast、异步任务、界面跳转和标题栏。
 */
public class BaseActivity extends Activity {

	private Dialog mLoadingDialog;

	public void showLoadingDialog(String text) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this, R.style.BaseDialog);
			mLoadingDialog.setContentView(R.layout.common_flipping_loading_diloag);
			// Not cancelable, so the back key cannot close it; only dismissLoadingDialog does.
			mLoadingDialog.setCancelable(false);
		}
		((TextView) mLoadingDialog.findViewById(R.id.loadingdialog_htv_text)).setText(text);
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showCustomToast(String text) {
		View view = getLayoutInflater().inflate(R.layout.common_toast, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void putAsyncTask(AsyncTask<Void, Void, Boolean> task) {
		// An AsyncTask instance runs only once, and executing the same one again throws, so pass a
		// new task for each run.
		task.execute();
	}

	protected void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 以actionbar_layout作为ActionBar，显示标题；点击返回图标等同按返回键。
	 */
	protected void initTitleBar(String title) {
		// Needs a theme that provides an ActionBar; otherwise getActionBar returns null.
		ActionBar actionBar = getActionBar();
		// The built-in title and home icon are cleared so that only the custom view shows.
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View v = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
		actionBar.setCustomView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((TextView) v.findViewById(R.id.actionbar_content)).setText(title);
		ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
