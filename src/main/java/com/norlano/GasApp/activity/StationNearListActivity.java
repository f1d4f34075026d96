/*
 * Lists gas stations near a position by posting the stationIds, latitude and longitude taken from
 * the launching Intent to the appUser_findNearbyStationList endpoint. onCreate reads those extras,
 * then hands an AsyncTask to putAsyncTask. The task shows a dialog, posts and parses the reply
 * into stationlistAll in the background, then fills the list or shows the empty hint. Tapping a
 * row opens Activity_GasStationDetail with that station's id and coordinates.
 */
package com.norlano.GasApp.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.gasstaion.Activity_GasStationDetail;
import com.norlano.GasApp.adapter.MyNearStationListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.MarkerGasStation;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 附近油站列表Activity
 */
@TargetApi(11)
public class StationNearListActivity extends BaseActivity{
	/**
	 * Made visible when the request fails or returns no stations; the code never hides it again.
	 */
	@ViewInject(R.id.mystation_fault)LinearLayout mystation_fault;
	@ViewInject(R.id.mystation_hint)TextView mystation_hint;
	@ViewInject(R.id.my_stationlistview)
	ListView listView;
	/**
	 * Written by doInBackground on a worker thread and read in onPostExecute, which AsyncTask runs
	 * afterwards on the UI thread.
	 */
	private JsonMyStation stationlistAll;
	private List<JsonMyStationList> jsonStationList;
	/**
	 * Raw stationIds extra, sent unchanged both as a posted pair and inside the signed map.
	 */
	private String ids;
	private String Lat;
	private String Lng;
	public List<MarkerGasStation> markerGasStationList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystationlist);
		ViewUtils.inject(this);
		initActionBar();
		// The caller must put extras holding ids, Lat and Lng; getExtras() returns null when no
		// extras were put, and a missing key yields a null string.
		ids=this.getIntent().getExtras().getString("ids");
		System.out.println("getids:"+ids);
		Lat=this.getIntent().getExtras().getString("Lat");
		Lng=this.getIntent().getExtras().getString("Lng");
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			String contentJsonData = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Runs on the UI thread before doInBackground, so the dialog stays up for the
				// whole request.
				showLoadingDialog("数据加载中,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					String url = Url.url_base + "appUser_findNearbyStationList?";
					// These local names shadow the activity's Lat and Lng fields, so the field
					// values are read through StationNearListActivity.this.
					NameValuePair Lng=new BasicNameValuePair("longitude",StationNearListActivity.this.Lng);
					NameValuePair Lat=new BasicNameValuePair("latitude",StationNearListActivity.this.Lat);
					NameValuePair stationId=new BasicNameValuePair("stationIds",ids);
					// The signed map holds the same three values as the posted pairs plus a sig
					// key that is not posted itself; genSigApp turns it into the auth value.
					Map<String,String> map=new HashMap<String,String>();
					map.put("stationIds", ids);
					map.put("longitude", StationNearListActivity.this.Lng);
					map.put("latitude", StationNearListActivity.this.Lat);
					map.put("sig", Constants.APPAPIKey);
					NameValuePair auth=new BasicNameValuePair("auth",ConfigData.genSigApp(map));
					System.out.println("stationIds"+ids);
					System.out.println("auth"+auth);
					// The auth pair goes first, followed by the three data pairs.
					contentJsonData = HttpUtils.postByHttpClient(StationNearListActivity.this, url, auth,
							Lng,Lat,stationId);
					System.out.println(contentJsonData);
					stationlistAll = JsonUtils.parseObjectFromJson(
							contentJsonData, JsonMyStation.class);
					System.out.println("contentJsonData:" + contentJsonData);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from posting or parsing ends here, and false sends
					// onPostExecute to the hint branch instead of the list.
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				dismissLoadingDialog();
				if (result) {
					// A true result only means that posting and parsing did not throw.
					jsonStationList = stationlistAll.getDataList();
					listView.setAdapter(new MyNearStationListAdapter(jsonStationList,StationNearListActivity.this));
					// An empty list still gets an adapter, and the fault panel then shows the same
					// hint text as the failure branch.
					if(jsonStationList.size()==0){
						mystation_fault.setVisibility(View.VISIBLE);
						mystation_hint.setText("您附近没有没有加油站~");
					}		
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent=new Intent(getApplicationContext(),Activity_GasStationDetail.class);
							Bundle bundle=new Bundle();
							// position indexes jsonStationList directly, which matches the rows
							// because the adapter was built from that same list.
							bundle.putString("stationId",jsonStationList.get(position).getId());
							// Coordinates arrive as strings and are parsed to doubles on each
							// click, so a non-numeric value throws NumberFormatException here.
							bundle.putDouble("desLat",Double.parseDouble(jsonStationList.get(position).getLatitude()));
							bundle.putDouble("desLng",Double.parseDouble(jsonStationList.get(position).getLongitude()));
							bundle.putString("isFromVip","0");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				} else {
					mystation_fault.setVisibility(View.VISIBLE);
					mystation_hint.setText("您附近没有没有加油站~");
				}
			}
		});
	}
	
	private void initActionBar(){
		ActionBar actionBar = getActionBar();
		// getActionBar() returns null under a theme without an action bar, and the custom header
		// is then skipped.
		if(actionBar != null){
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater mlInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // 把自定义视图载入actionbar
            View v = mlInflater.inflate(R.layout.actionbar_vip, null);
            // MATCH_PARENT both ways lets the custom view fill the bar, since the title and home
            // icon were turned off above.
            ActionBar.LayoutParams ll = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, ll);
            // 自定义：actionBar头部标题
            TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
            tv.setText("附近油站");
            ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The custom return icon stands in for the hidden home button and
							// simply closes this screen.
							finish();
						}
					}
			);
		}
	}
	
}
