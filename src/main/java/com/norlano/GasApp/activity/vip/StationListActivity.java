/*
 * Fetches stations from the server for the coordinates in the launching intent, lists them, and
 * opens a detail screen for the one tapped. onCreate reads the "Lat" and "Lng" extras into fields
 * and then queues an AsyncTask. In the background that task posts the user id, the coordinates, a
 * fixed city id and an auth signature, and parses the reply into stationlistAll. On the UI thread,
 * onPostExecute binds the parsed list to the ListView and attaches a click handler that reads the
 * same list.
 */
package com.norlano.GasApp.activity.vip;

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
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.gasstaion.Activity_GasStationDetail;
import com.norlano.GasApp.adapter.StationListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonStationList;
import com.norlano.GasApp.bean.json.JsonStationListAll;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StationListActivity extends BaseActivity{
	private JsonStationListAll stationlistAll;
	private List<JsonStationList> jsonStationList;
	@ViewInject(R.id.vip_stationlistview)
	ListView listView;
	private SharedPreferences mSharedPreferences;
	private String Lat;
	private String Lng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stationlist);
		ViewUtils.inject(this);
		// The "id" entry of the "test" preferences file supplies userId; when it is absent an
		// empty string is posted and signed.
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		initActionBar();
		
		
		// Expects the intent to carry extras with "Lat" and "Lng" strings, and they must be stored
		// before the task is queued because doInBackground reads these fields.
		Bundle bundle = getIntent().getExtras();
		Lat = bundle.getString("Lat");
		Lng = bundle.getString("Lng");
		
		
		putAsyncTask(new AsyncTask<Void, Void, Boolean>(){
			
			String contentJsonData = "";
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("数据加载中,请稍后...");
			}

			protected Boolean doInBackground(Void... params) {
				try {

					String url = Url.url_base
							+ "appConsume_findVipBookingStationList?";
					NameValuePair pair1 = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
					NameValuePair pair2 = new BasicNameValuePair("longitude", Lng);
					NameValuePair pair3 = new BasicNameValuePair("latitude", Lat);
					NameValuePair pair4 = new BasicNameValuePair("cityId", "510100");
					// The signature map repeats the four posted values and adds "sig" from
					// Constants.APPAPIKey, which is only signed and never posted, so the pairs and
					// the map must change together.
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", mSharedPreferences.getString("id", ""));
					map.put("longitude", Lng);
					map.put("latitude", Lat);
					map.put("cityId", "510100");
					map.put("sig", Constants.APPAPIKey);
					NameValuePair pair5 = new BasicNameValuePair("auth", ConfigData.genSigApp(map));
					contentJsonData = HttpUtils.postByHttpClient(
							StationListActivity.this, url, pair1,pair2,pair3,pair4,pair5);
					// Any exception from the request or the parsing returns false, and
					// onPostExecute then shows the failure toast instead of binding a list.
					stationlistAll = JsonUtils.parseObjectFromJson(contentJsonData, JsonStationListAll.class);
					System.out.println("contentJsonData:" + contentJsonData);
					
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
			
			protected void onPostExecute(final Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				

				if(result){
					// The list is kept in a field so that the click handler below indexes the same
					// list the adapter shows, and position maps straight into it.
					jsonStationList = stationlistAll.getDataList();
					if (!jsonStationList.isEmpty()) {
						System.out.println("hahah"+jsonStationList.get(0).getLogoUrl());
					}
					listView.setAdapter(new StationListAdapter(jsonStationList, StationListActivity.this));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getApplicationContext(),Activity_GasStationDetail.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("stationId", jsonStationList.get(position).getId());
							// Coordinates arrive as strings and are parsed to doubles only when an
							// item is tapped, so a non-numeric value throws NumberFormatException
							// at that point.
							bundle.putDouble("desLat", Double.parseDouble(jsonStationList.get(position).getLatitude()));
							bundle.putDouble("desLng", Double.parseDouble(jsonStationList.get(position).getLongitude()));
							bundle.putString("isFromVip", "0");
							
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					});
				}else{
					showCustomToast("连接失败");
				}
			}
			
		});
		

	}
	
	/**
	 * Swaps the title for the actionbar_vip layout, whose return image finishes the activity;
	 * nothing is set when getActionBar returns null.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View v = inflater.inflate(R.layout.actionbar_vip,null); 
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT); 
			actionBar.setCustomView(v, layout);
			TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
			tv.setText("VIP预约");
		
			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}
}
