/*
 * Loads the stored user's messages once, on create. MessageTask posts the user id with a signed
 * auth value and reads each entry of the reply's dataList into a map of title, createTime and
 * content. SimpleAdapter then binds those maps to list rows. A failed or empty load shows the
 * fault view instead of the list.
 */
package com.norlano.GasApp.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心：用户的消息列表。
 */
public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.messagelist_list)
	ListView listView;
	@ViewInject(R.id.messagelist_fault)
	View messagelist_fault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		ViewUtils.inject(this);
		initTitleBar("消息中心");
		new MessageTask().execute();
	}

	class MessageTask extends AsyncTask<String, Integer, Boolean> {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String userId = getSharedPreferences("test", MODE_PRIVATE).getString("id", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				// The sig entry is the app key and only feeds genSigApp; it is not posted itself.
				map.put("sig", Constants.APPAPIKey);
				String contentJsonData = HttpUtils.postByHttpClient(MessageListActivity.this, Url.url_base
						+ "appUser_findMessageList?", new BasicNameValuePair("userId", userId),
						new BasicNameValuePair("auth", ConfigData.genSigApp(map)));
				// A reply with no dataList, or an entry missing any of the three fields, throws
				// and fails the whole load instead of skipping that entry.
				JSONArray dataList = new JSONObject(contentJsonData).getJSONArray("dataList");
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject message = dataList.getJSONObject(i);
					// These keys must match the from array in onPostExecute, which maps them in
					// order to the title, time and body views.
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", message.getString("title"));
					row.put("createTime", message.getString("createTime"));
					row.put("content", message.getString("content"));
					list.add(row);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// A failure and a reply with zero messages both reach the else branch, so the user
			// sees the same fault view for either.
			if (result && list.size() > 0) {
				listView.setAdapter(new SimpleAdapter(MessageListActivity.this, list, R.layout.item_messagelist,
						new String[] { "title", "createTime", "content" }, new int[] { R.id.messagelist_title,
								R.id.messagelist_time, R.id.messagelist_body }));
			} else {
				messagelist_fault.setVisibility(View.VISIBLE);
			}
		}
	}
}
