/*
 * Shows the signed-in user's saved invoice headers in a list and lets the user add one or delete
 * one with a long press. MyInvoiceTask posts the stored user id and a signed auth value to the
 * invoice-list endpoint and stores the parsed rows in the shared field list. On success it builds
 * the adapter and a long-click handler. Confirming the delete dialog starts DelInvoiceTask, which
 * looks up the row's id in that same list, posts the delete, then empties the list and starts a
 * fresh MyInvoiceTask. Returning from AddInvoice with a result also triggers a reload.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.addgas.AddInvoice;
import com.norlano.GasApp.adapter.InvoiceListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Invoice;
import com.norlano.GasApp.bean.json.JsonBase;
import com.norlano.GasApp.bean.json.JsonMyInvoice;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * ActionBar and getActionBar() exist from API 11 on, which is why the class targets Honeycomb.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyInvoice extends BaseActivity {
	@ViewInject(R.id.myinvoice_listview)
	public ListView myinvoice_listview;
	@ViewInject(R.id.myinvoice_addinvoice)
	public Button myinvoice_addinvoice;
	public JsonMyInvoice jsonMyInvoice;
	/**
	 * Holds the rows from the latest successful load; DelInvoiceTask turns a list position into an
	 * invoice id through it, so it must match what the list view shows.
	 */
	public List<Invoice> list;
	public InvoiceListAdapter adapter;
	public SharedPreferences mSharedPreferences;
	/**
	 * Shared between the long-click handler that creates and shows it and the confirm/cancel
	 * listeners that dismiss it.
	 */
	public BaseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvoice);
		ViewUtils.inject(this);
		initActionBar();
		// The "id" entry in these preferences is sent as userId by both tasks.
		mSharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		new MyInvoiceTask().execute();
	}

	@OnClick(R.id.myinvoice_addinvoice)
	public void clickAddInvoice(View view) {
		Intent intent = new Intent(getApplicationContext(), AddInvoice.class);
		// Request code 1 is not checked in onActivityResult; any returned result with the right
		// extra causes a reload.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only when the returned intent carries a non-null "result" string, so
		// backing out of AddInvoice with no data leaves the list as it is.
		if (data != null && data.getExtras() != null
				&& data.getExtras().getString("result") != null) {
			String result = data.getExtras().getString("result");
			new MyInvoiceTask().execute();
		}
	}

	// 标题栏自定义
	private void initActionBar() {
		// With no action bar (for example under a theme without one), the whole custom title setup
		// is skipped.
		ActionBar actionBar = this.getActionBar();

		if (actionBar != null) {
			// 直接进行标题栏替换
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_text, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			TextView text = (TextView) v.findViewById(R.id.actionbar_content);
			// The custom view fills the bar and replaces the hidden default title with the text
			// "invoice header".
			text.setText("发票抬头");

			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/*
	 * 我的发票
	 */
	class MyInvoiceTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";
		/**
		 * Belongs to this task instance: the long-click handler set up in onPostExecute writes it,
		 * and goCommit reads it when the user confirms.
		 */
		int clickposition = 0;

		DialogInterface.OnClickListener goCommit = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is passed as a string and parsed back in DelInvoiceTask; for
				// example, a long press on the third row sends "2".
				new DelInvoiceTask().execute(clickposition + "");
				mDialog.dismiss();
			}
		};

		DialogInterface.OnClickListener goCancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		};

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_findInvoiceList";
				BasicNameValuePair userId = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				Map<String, String> signMap = new HashMap<String, String>();
				// The signing map repeats every posted pair except auth and adds a sig entry
				// holding the app key; that entry is used only as genSigApp input and is never
				// posted.
				signMap.put("userId", mSharedPreferences.getString("id", ""));
				signMap.put("sig", Constants.APPAPIKey);
				BasicNameValuePair auth = new BasicNameValuePair("auth",
						ConfigData.genSigApp(signMap));
				contentJsonData = HttpUtils.postByHttpClient(MyInvoice.this,
						url, userId, auth);
				System.out.println(contentJsonData);

				jsonMyInvoice = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonMyInvoice.class);
				// If parsing yields null, the call throws and the catch returns false, so the user
				// sees the failure toast instead of an empty list.
				list = jsonMyInvoice.getDataList();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// A new adapter and listener are attached on every successful load, so a reload
				// after a delete replaces the old handler bound to the previous task.
				adapter = new InvoiceListAdapter(MyInvoice.this, list);
				myinvoice_listview.setAdapter(adapter);
				myinvoice_listview
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									android.widget.AdapterView<?> parent,
									View view, int position, long id) {
								// The position is stored before the dialog is shown so goCommit
								// deletes the row that was pressed.
								clickposition = position;
								mDialog = BaseDialog.getDialog(MyInvoice.this,
										"提示", "确认删除？", "确认", goCommit, "取消",
										goCancel);
								mDialog.show();
								return false;
							};
						});
			} else {
				showCustomToast("获取失败");
			}
		}
	}

	/*
	 * 删除发票
	 */
	class DelInvoiceTask extends AsyncTask<String, Integer, Boolean> {
		private String contentJsonData = "";
		public JsonBase jsonBase;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request and dismissed in onPostExecute on both the success and the
			// failure path.
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_deleteInvoice?";
				BasicNameValuePair userId = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				// params[0] is the row position, for example "2", so the id comes from
				// list.get(2). The same lookup is repeated for the signing map.
				BasicNameValuePair id = new BasicNameValuePair("id", list.get(
						Integer.parseInt(params[0])).getId());
				Map<String, String> signMap = new HashMap<String, String>();
				signMap.put("userId", mSharedPreferences.getString("id", ""));
				signMap.put("id", list.get(Integer.parseInt(params[0])).getId());
				signMap.put("sig", Constants.APPAPIKey);
				BasicNameValuePair auth = new BasicNameValuePair("auth",
						ConfigData.genSigApp(signMap));
				contentJsonData = HttpUtils.postByHttpClient(MyInvoice.this,
						url, userId, id, auth);
				System.out.println(contentJsonData);

				jsonBase = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonBase.class);

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				// The list is emptied before the reload, so if the reload fails it stays empty
				// until a later load succeeds.
				list.clear();
				new MyInvoiceTask().execute();
			} else {
				showCustomToast("删除失败");
			}
		}
	}

}
