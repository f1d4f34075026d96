/*
 * Shows the user's point total and the first page of the U瓶 history. The total comes straight from
 * StaticUser.staticUser when the screen is created, before any network call. The anonymous task
 * passed to putAsyncTask posts the user id, fixed paging values and a signed auth value, then
 * parses the reply into upimAll. Its paging object pm decides between filling the list and showing
 * the fault layout.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.adapter.MyUpimListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.json.JsonUpim;
import com.norlano.GasApp.bean.json.JsonUpimList;
import com.norlano.GasApp.bean.json.JsonUpimPage;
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

import org.apache.http.message.BasicNameValuePair;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyUpimActivity extends BaseActivity {
	@ViewInject(R.id.my_upimlistview)
	ListView listView;
	@ViewInject(R.id.myupim_fault)
	LinearLayout myupim_fault; 
	@ViewInject(R.id.upim_all)
	TextView upim_all;
	private JsonUpim upimAll;
	private SharedPreferences mSharedPreferences;
	private JsonUpimPage pm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myupim);
		ViewUtils.inject(this);
		mSharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// The total comes from the cached static user, not from this screen's request, so it does
		// not change when the list loads.
		upim_all.setText(StaticUser.staticUser.getIntegral()+"");
		initActionBar();
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			String contentJsonData="";
			@Override  
			protected void onPreExecute() {  
				super.onPreExecute();  
				showLoadingDialog("数据加载中,请稍后...");
			}  
	
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					String url = Url.url_base+"appUser_findUserScoreFlow?";
					BasicNameValuePair userId = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
					// Only page 1 with 15 records is requested; no further pages are fetched here.
					BasicNameValuePair pageSize = new BasicNameValuePair("pm.pageSize", "15");
					BasicNameValuePair pageNo = new BasicNameValuePair("pm.pageNo", "1");
					Map<String, String> signMap = new HashMap<String, String>();
					signMap.put("userId", mSharedPreferences.getString("id", ""));
					signMap.put("pm.pageSize", "15");
					// The paging values are added to the signing map with the same keys and values
					// as the posted pairs, together with the sig entry used only for signing.
					signMap.put("pm.pageNo", "1");
					signMap.put("sig", Constants.APPAPIKey);
					BasicNameValuePair auth = new BasicNameValuePair("auth",ConfigData.genSigApp(signMap));
					contentJsonData = HttpUtils.postByHttpClient(MyUpimActivity.this, url,
							userId,pageSize,pageNo,auth);
					 upimAll=JsonUtils.parseObjectFromJson(contentJsonData, JsonUpim.class);
					 System.out.println("contentJsonData:"+contentJsonData);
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
				if(result){
					pm=upimAll.getPm();
					// The decision rests on totalRecords: when it is zero the fault layout is
					// shown and no adapter is set, otherwise the adapter gets the current page's
					// data.
					if(pm.getTotalRecords()!=0){
						List<JsonUpimList> jsonVipList =pm.getData();
						listView.setAdapter(new MyUpimListAdapter(jsonVipList, MyUpimActivity.this));
					}else{
						myupim_fault.setVisibility(View.VISIBLE);
					}
				}else{
					// A failed request shows a toast ("failed to get U瓶") instead of the fault
					// layout, unlike the empty-result case.
					showCustomToast("获取U瓶失败");
				}
			}
		});
	}

	// 标题栏自定义
	private void initActionBar() {
		// When there is no action bar, the custom title with its return button is skipped.
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			// 直接进行标题栏替换
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_vip, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			TextView text = (TextView) v.findViewById(R.id.actionbar_content);
			text.setText("我的U瓶");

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
}
