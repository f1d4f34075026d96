/*
 * Lets the user pick one of their licence plates. CarNumTask fetches the list on create and again
 * after a plate is added, and tapping a row returns its plate to the caller through back. The back
 * key returns an empty string the same way, so the caller always gets RESULT_OK and an empty
 * result means nothing was chosen. The list field is shared between the task and the row click
 * handler.
 */
package com.norlano.GasApp.activity.QRaddgas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norlano.GasApp.adapter.CarnumListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.UserCar;
import com.norlano.GasApp.bean.json.JsonMyCarNum;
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
 * 选择车牌：点击一行返回该车牌（result），返回键返回""。
 */
public class CarNumList extends BaseActivity {

	@ViewInject(R.id.carnum_listview)
	ListView listView;

	SharedPreferences mSharedPreferences;
	List<UserCar> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carnumlist);
		ViewUtils.inject(this);
		initTitleBar("选择车牌");
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		new CarNumTask().execute();
	}

	@OnClick(R.id.carnum_addcar)
	public void clickAddCar(View v) {
		// Request code 1 is not checked in onActivityResult; any result that carries a "result"
		// extra triggers a reload.
		startActivityForResult(new Intent(getApplicationContext(), AddCarNumFromList.class), 1);
	}

	/** 从新增车牌返回后重新加载列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AddCarNumFromList sets this extra only after a successful save, so cancelling that
		// screen skips the reload.
		if (data != null && data.getExtras() != null && data.getExtras().getString("result") != null) {
			new CarNumTask().execute();
		}
	}

	/** 返回所选车牌并关闭 */
	private void back(String carnum) {
		Intent intent = new Intent();
		intent.putExtra("result", carnum);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so that the caller still receives RESULT_OK, with an
		// empty plate.
		back("");
	}


	/** 获取用户的车牌 */
	class CarNumTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_findCarnumList?";
				String userId = mSharedPreferences.getString("id", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("sig", Constants.APPAPIKey);
				String contentJsonData = HttpUtils.postByHttpClient(CarNumList.this, url,
						new BasicNameValuePair("userId", userId),
						new BasicNameValuePair("auth", ConfigData.genSigApp(map)));
				// list is replaced as a whole here and read on the UI thread in onPostExecute
				// after this method completes.
				list = JsonUtils.parseObjectFromJson(contentJsonData, JsonMyCarNum.class).getDataList();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				listView.setAdapter(new CarnumListAdapter(CarNumList.this, list));
				// The listener indexes the same list that the adapter shows, so a position maps
				// straight to a plate; tapping row 0 returns the first car's plate.
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						back(list.get(position).getCarnum());
					}
				});
			} else {
				// A failed reload leaves the previous adapter and listener in place.
				showCustomToast("获取失败");
			}
		}
	}
}
