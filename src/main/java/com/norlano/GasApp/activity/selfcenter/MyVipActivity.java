/*
 * Shows the signed-in user's bookings. onCreate binds the views and builds the custom action bar,
 * then passes a background task to putAsyncTask. That task posts the stored user id with a
 * signature, parses the reply into a JsonMyVip, and fills the list through MyVipListAdapter.
 * vipAll is written in doInBackground and read in onPostExecute. The isFromAppointment extra
 * decides where both the back key and the action-bar arrow lead: to MainActivity when it is "1",
 * otherwise back by finishing.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.adapter.MyVipListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonMyVip;
import com.norlano.GasApp.bean.json.JsonVipList;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的预约
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyVipActivity extends BaseActivity {

	@ViewInject(R.id.my_viplistview)
	ListView listView;
	/**
	 * Opens the "test" preferences file, where the user id is kept under "id". It is opened in
	 * onCreate before the task reads it.
	 */
	private SharedPreferences mSharedPreferences;
	private JsonMyVip vipAll;
	@ViewInject(R.id.myvip_fault)
	LinearLayout myvip_fault;
	
	/**
	 * onCreate overwrites this with the intent extra, which is null when the caller sets none.
	 * Every check uses "1".equals(...), so null falls to the finish branch.
	 */
	public String isFromAppointment="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvip);

		// Binds the @ViewInject fields. It must run after setContentView and before anything
		// touches listView or myvip_fault.
		ViewUtils.inject(this);

		isFromAppointment=getIntent().getStringExtra("isFromAppointment");
		
		mSharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);

		initActionBar();

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			String contentJsonData = "";

			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("数据加载中,请稍后...");
			};

			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {

					String url = Url.url_base
							+ "appConsume_findMyVipBookingList?";
					NameValuePair nPair1 = new BasicNameValuePair("userId",
							mSharedPreferences.getString("id", ""));
					// The signature covers userId plus the fixed sig entry. Only userId and the
					// resulting auth value are posted, so both read the same preference key.
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", mSharedPreferences.getString("id", ""));
					map.put("sig", Constants.APPAPIKey);
					NameValuePair nPair2 = new BasicNameValuePair("auth",
							ConfigData.genSigApp(map));

					contentJsonData = HttpUtils.postByHttpClient(
							MyVipActivity.this, url, nPair1, nPair2);
					// 交给Json工具类处理
					vipAll = JsonUtils.parseObjectFromJson(contentJsonData,
							JsonMyVip.class);
					System.out.println("contentJsonData:" + contentJsonData);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure in the request or the parse returns false, which onPostExecute
					// turns into the empty-state view instead of a list.
					return false;
				}
				return true;
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				if (result) {
					List<JsonVipList> jsonVipList = vipAll.getDataList();
					listView.setAdapter(new MyVipListAdapter(jsonVipList,
							MyVipActivity.this));
					
					// An adapter is set even for an empty list. For example, a reply with zero
					// bookings still gets an adapter, and the fault layout is made visible as
					// well.
					if (jsonVipList.size()==0) {
						myvip_fault.setVisibility(View.VISIBLE);
					}
				}else {
					myvip_fault.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	
	
	@Override
	public void onBackPressed() {
		// "1" marks entry from the booking flow. FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// MainActivity forward and drops the activities above it, including this one.
		if("1".equals(isFromAppointment)){
			Intent intent=new Intent(MyVipActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else {
			finish();
		}
	}

	/**
	 * Replaces the stock title with the actionbar_vip layout. All setup is skipped when the window
	 * has no action bar.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = flater.inflate(R.layout.actionbar_vip, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(view, layout);

			TextView tv_ActionBarContent = (TextView) view
					.findViewById(R.id.actionbar_content);
			tv_ActionBarContent.setText("我的预约");

			ImageView im = (ImageView) view.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Follows the same rule as onBackPressed, so the arrow and the back key lead
					// to the same place.
					if("1".equals(isFromAppointment)){
						Intent intent=new Intent(MyVipActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else {
						finish();
					}
				}
			});
		}

	}
}
