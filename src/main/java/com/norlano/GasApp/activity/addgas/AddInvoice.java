/*
 * Collects an invoice title typed by the user and hands it back to the screen that opened this
 * one. The commit button runs AddInvoiceTask, which posts the user id and the title. On server
 * status "1" the task returns the trimmed title under "result" with RESULT_OK and finishes;
 * otherwise it shows a toast. The back arrow and the back key also return the current text under
 * "result", but they post nothing. InvoiceActivity reloads its list whenever that extra is
 * non-null.
 */
package com.norlano.GasApp.activity.addgas;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonBase;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 添加发票  */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddInvoice extends BaseActivity {
	@ViewInject(R.id.addinvoice_et)
	public EditText addinvoice_et;
	@ViewInject(R.id.addinvoice_commit)
	public Button commit;

	/**
	 * Opened in onCreate; the task reads the saved "id" from it as the user id.
	 */
	SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinvoice);
		ViewUtils.inject(this);
		initActionBar();
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);

	}

	@OnClick(R.id.addinvoice_commit)
	public void clickCommit(View v) {
		// Each tap creates a fresh task, since one AsyncTask instance cannot be executed twice.
		new AddInvoiceTask().execute();
	}

	/** 初始化自定义ActionBar */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View cutomActionBar = inflater.inflate(R.layout.actionbar_layout,
					null);
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(cutomActionBar, layout);
			TextView actionbar_content = (TextView) cutomActionBar
					.findViewById(R.id.actionbar_content);
			actionbar_content.setText("选择抬头");
			ImageView actionbar_return = (ImageView) cutomActionBar
					.findViewById(R.id.actionbar_return);
			actionbar_return.setBackgroundResource(R.drawable.returnbtn);
			actionbar_return.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Returns whatever is typed, even if it was never sent, so the caller always
					// receives a non-null "result". An empty field yields "".
					intent.putExtra("result", addinvoice_et.getText().toString()
							.trim());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Same result as the back arrow: the trimmed text under "result" with RESULT_OK.
		intent.putExtra("result", addinvoice_et.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	/** 添加发票 */
	class AddInvoiceTask extends AsyncTask<String, Integer, Boolean> {
		private JSONObject json;
		private String contentJsonData = "";
		private JsonBase base;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		/**
		 * Posts the user id and the trimmed title. true means the server answered status "1".
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result;
			try {
				// The parameters go in the POST body, not after the trailing "?". Unlike the list
				// request in InvoiceActivity, no "auth" signature is sent.
				String url = Url.url_base + "appConsume_addInvoice?";
				BasicNameValuePair nameValuePair1 = new BasicNameValuePair(
						"userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair nameValuePair2 = new BasicNameValuePair(
						"invoiceTitle", addinvoice_et.getText().toString()
								.trim());
				contentJsonData = HttpUtils.postByHttpClient(AddInvoice.this,
						url, nameValuePair1, nameValuePair2);
				base = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonBase.class);
				// The server status decides the result here. A null status throws inside the try
				// and ends as false, the same as a network failure.
				result = base.getStatus().equals("1");
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				Intent intent = new Intent();
				 // The title is read again from the field, so it matches what was posted unless
				 // the text changed meanwhile.
				 intent.putExtra("result", addinvoice_et.getText().toString()
				 .trim());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// On failure the screen stays open with the text intact, so the user can tap
				// commit again.
				showCustomToast("添加失败");
			}
		}
	}

}
