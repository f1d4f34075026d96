/*
 * Loads the user's stations from the server and shows them in a list; tapping a row opens that
 * station's detail screen. One anonymous task, handed to putAsyncTask in onCreate, shows a loading
 * dialog, posts the stored user id with a signed auth value, and parses the reply into
 * stationlistAll. Its onPostExecute copies the rows into jsonStationList, which both the adapter
 * and the click handler read. The fault layout becomes visible when the request fails or returns
 * no rows.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.gasstaion.Activity_GasStationDetail;
import com.norlano.GasApp.adapter.MyStationListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonMyStation;
import com.norlano.GasApp.bean.json.JsonMyStationList;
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
public class MyStationListActivity extends BaseActivity{
	@ViewInject(R.id.my_stationlistview)
	ListView listView;
	private JsonMyStation stationlistAll;
	private List<JsonMyStationList> jsonStationList;
	private SharedPreferences mSharedPreferences;
	@ViewInject(R.id.mystation_fault)
	LinearLayout mystation_fault; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystationlist);
		ViewUtils.inject(this);
		mSharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		initActionBar();
		// The task is given to the base class's putAsyncTask instead of being executed here.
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
					String url = Url.url_base+"appConsume_findStoreStationList?";
					BasicNameValuePair userId = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
					Map<String, String> signMap = new HashMap<String, String>();
					signMap.put("userId", mSharedPreferences.getString("id", ""));
					signMap.put("sig", Constants.APPAPIKey);
					// The auth value is generated by genSigApp from userId plus a sig entry
					// holding the app key; the sig entry itself is not posted.
					BasicNameValuePair auth = new BasicNameValuePair("auth",ConfigData.genSigApp(signMap));
					contentJsonData = HttpUtils.postByHttpClient(MyStationListActivity.this, url,
							userId,auth);
					 stationlistAll=JsonUtils.parseObjectFromJson(contentJsonData, JsonMyStation.class);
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
					// jsonStationList is kept in a field because the item-click handler below
					// looks up the tapped row in it by position.
					jsonStationList =stationlistAll.getDataList();
					listView.setAdapter(new MyStationListAdapter(jsonStationList, MyStationListActivity.this));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent=new Intent(getApplicationContext(),Activity_GasStationDetail.class);
							Bundle bundle=new Bundle();
							// The detail screen receives the row's id as "stationId" and "0" as
							// "isFromVip" to mark that it was opened from this list.
							bundle.putString("stationId", jsonStationList.get(position).getId());
							bundle.putString("isFromVip", "0");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					// An empty result still gets an (empty) adapter, and the fault layout is shown
					// on top of it.
					if(jsonStationList.size()==0){
						mystation_fault.setVisibility(View.VISIBLE);
					}
				}else{
					// On any exception in the background step, no adapter is set and only the
					// fault layout is shown.
					mystation_fault.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 标题栏自定义
	private void initActionBar() {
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
			text.setText("我的油站");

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
