/*
 * Adds a licence plate for the stored user. The commit button starts a task that posts the trimmed
 * plate together with a signature from ConfigData.genSigApp. On status "1" the plate goes back to
 * the caller as the "result" extra with RESULT_OK. Any other reply, or an error, keeps the screen
 * open and shows a toast.
 */
package com.norlano.GasApp.activity.QRaddgas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.json.JsonBase;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新增车牌：保存到服务器后把车牌作为result返回。
 */
public class AddCarNumFromList extends BaseActivity {

	@ViewInject(R.id.addcar_et)
	EditText addcar_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		ViewUtils.inject(this);
		initTitleBar("新增车牌");
	}

	@OnClick(R.id.addcarnum_commit)
	public void clickCommit(View v) {
		new AddCarNumTask().execute();
	}


	/** 添加车牌 */
	class AddCarNumTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * The plate is read when the task is built on the UI thread, not in doInBackground, so the
		 * worker thread never touches the EditText.
		 */
		private String carnum = addcar_et.getText().toString().trim();
		private JsonBase base;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_addCarnum?";
				// The user id comes from the "test" preferences; when none is stored, an empty id
				// is sent.
				String userId = getSharedPreferences("test", MODE_PRIVATE).getString("id", "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("carnum", carnum);
				// The sig entry holds the app key and is never posted; it only feeds genSigApp,
				// whose output is sent as auth.
				map.put("sig", Constants.APPAPIKey);
				String contentJsonData = HttpUtils.postByHttpClient(AddCarNumFromList.this, url,
						new BasicNameValuePair("userId", userId), new BasicNameValuePair("carnum", carnum),
						new BasicNameValuePair("auth", ConfigData.genSigApp(map)));
				base = JsonUtils.parseObjectFromJson(contentJsonData, JsonBase.class);
				// A reply with no status, or JSON that does not parse, throws and is caught as a
				// failure.
				return base.getStatus().equals("1");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				Intent intent = new Intent();
				intent.putExtra("result", carnum);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showCustomToast("添加失败");
			}
		}
	}
}
