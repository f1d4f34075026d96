/*
 * Lists the user's saved invoice titles and returns the tapped one to the caller. onCreate starts
 * InvoiceTask, which posts the signed user id and builds the list from the parsed response. The
 * add button opens AddInvoice with request code 1. When that returns with a non-null "result", the
 * list is fetched again. Leaving by the back arrow or back key returns "" under "result", so
 * callers must treat the empty string as no selection.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.adapter.InvoiceListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Invoice;
import com.norlano.GasApp.bean.json.JsonMyInvoice;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 选择发票  */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InvoiceActivity extends BaseActivity {

	@ViewInject(R.id.invoice_addinvoice)
	public Button invoice_addinvoice;
	@ViewInject(R.id.invoice_listview)
	public ListView listView;

	public SharedPreferences mSharedPreferences;

	/**
	 * Written by the background task and read in onPostExecute. Each load overwrites it.
	 */
	public JsonMyInvoice jsonMyInvoice;
	public InvoiceListAdapter adapter;
	/**
	 * Starts empty, so the list is blank until the first load succeeds.
	 */
	public List<Invoice> list = new ArrayList<Invoice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		ViewUtils.inject(this);
		initActionBar();
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		// The first load runs as soon as the screen is created.
		new InvoiceTask().execute();

	}

	@OnClick(R.id.invoice_addinvoice)
	public void clickAddInvoice(View v) {
		Intent intent = new Intent(getApplicationContext(), AddInvoice.class);
		// The request code is not checked in onActivityResult; any returning result goes through
		// the same path.
		startActivityForResult(intent, 1);
	}

	/** 从新增抬头返回后重新加载列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddInvoice puts "result" on every exit, including back, so coming back from it reloads
		// the list even when nothing was added. An empty string also passes this check.
		if (data.getExtras().getString("result") != null) {
			data.getExtras().getString("result");
			new InvoiceTask().execute();
		}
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
			actionbar_content.setText("新增抬头");
			ImageView actionbar_return = (ImageView) cutomActionBar
					.findViewById(R.id.actionbar_return);
			actionbar_return.setBackgroundResource(R.drawable.returnbtn);
			actionbar_return.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// "" is the value a caller receives when the user leaves without choosing a
					// title.
					intent.putExtra("result", "");
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("result", "");
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	class InvoiceTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";
		int clickposition = 0;

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result;
			try {
				String url = Url.url_base + "appConsume_findInvoiceList";
				BasicNameValuePair nameValuePair1 = new BasicNameValuePair(
						"userId", mSharedPreferences.getString("id", ""));
				
				Map<String, String> paraMap = new HashMap<String,String>();
				// Only the user id and the "sig" key are signed here; the resulting "auth" is
				// posted alongside the user id.
				paraMap.put("userId", mSharedPreferences.getString("id", ""));
				paraMap.put("sig", Constants.APPAPIKey);
				BasicNameValuePair nameValuePair5 = new BasicNameValuePair("auth",ConfigData.genSigApp(paraMap));
				contentJsonData = HttpUtils.postByHttpClient(InvoiceActivity.this,url, nameValuePair1, nameValuePair5);
				// The raw response is printed to standard output before parsing.
				System.out.println(contentJsonData);
				jsonMyInvoice = JsonUtils.parseObjectFromJson(contentJsonData,JsonMyInvoice.class);
				// true only means the request and the parse threw nothing. onPostExecute then
				// calls getDataList on the parsed object.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// A new adapter is built on every load, so a reload after AddInvoice replaces the
				// whole list. The list is replaced here on the UI thread, together with the adapter
				// that the clicks index.
				list = jsonMyInvoice.getDataList();
				adapter = new InvoiceListAdapter(InvoiceActivity.this, list);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// The position indexes the list field set just above, which is the same
						// list the adapter was built from. So a tap on row 2 returns the third
						// invoice's title.
						intent.putExtra("result", list.get(position).getTitle());
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			} else {
				// On failure the adapter and list are left as they were, so a failed reload keeps
				// the previous rows on screen.
				showCustomToast("获取失败");
			}
		}
	}
}
