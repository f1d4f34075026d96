/*
 * Lists the user's saved car plates and lets the user add or delete one. MycarNumlTask posts the
 * stored user id with a signature and parses the reply off the main thread. It then installs a new
 * CarnumListAdapter over the returned list, plus a long-press handler that asks for confirmation.
 * Confirming starts DelCarNumlTask with the pressed position, which looks up that car's id in the
 * shared list. A successful delete, or returning from the add screen with a result, reloads the
 * whole list.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.QRaddgas.AddCarNumFromList;
import com.norlano.GasApp.adapter.CarnumListAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.UserCar;
import com.norlano.GasApp.bean.json.JsonBase;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的车牌
 */
@TargetApi(11)
public class MyCarNum extends BaseActivity {
	@ViewInject(R.id.mycarnum_listview)
	public ListView mycarnum_listview;
	@ViewInject(R.id.mycarnum_addcar)
	public Button mycarnum_addcar;
	/**
	 * Written by the load task's background step and read in its onPostExecute.
	 */
	public JsonMyCarNum jsonMyCarNum;
	public CarnumListAdapter adapter;
	/**
	 * Replaced on every successful load. The delete task reads car ids from it by list position.
	 */
	public List<UserCar> list;
	public SharedPreferences mSharedPreferences;
	public BaseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycarnum);

		ViewUtils.inject(this);
		initActionBar();

		// Must be set before the load task starts, because the background step reads the stored id
		// from it.
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		new MycarNumlTask().execute();

	}

	@OnClick(R.id.mycarnum_addcar)
	public void clickAddcarNum(View v) {
		Intent intent = new Intent(getApplicationContext(),
				AddCarNumFromList.class);
		startActivityForResult(intent, 1);
	}

	/**
	 * Reloads only when the returned intent carries a non-null "result" string extra. Neither
	 * requestCode nor resultCode is checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getExtras() != null
				&& data.getExtras().getString("result") != null) {
			// This clears the list the current adapter holds, if a load has given one, and the
			// reload then replaces both the list and the adapter.
			if (this.list != null)
				this.list.clear();
			new MycarNumlTask().execute();
		}
	}

	// 初始化顶部导航栏
	private void initActionBar() {
		// 获取ActionBar组件
		final ActionBar actionBar = getActionBar();
		if (actionBar == null)
			return;
		// 去除图标左侧空白占位区域
		actionBar.setTitle("");
		// 不显示home功能
		actionBar.setDisplayShowHomeEnabled(false);
		// 设置是否显示自定义View
		actionBar.setDisplayShowCustomEnabled(true);
		// 获取自定义View所在的Layout
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View mActionBarView = layoutInflater.inflate(
				R.layout.actionbar_text, null);
		// 设置自定义View所在的Layout为背景
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mActionBarView, layout);
		// 初始化控件
		TextView tv = (TextView) mActionBarView
				.findViewById(R.id.actionbar_content);
		tv.setText("我的车牌");
		ImageView im = (ImageView) mActionBarView.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * One instance is created per load. The long-press listener, the confirm and cancel listeners,
	 * and clickposition all belong to the instance that installed the current adapter.
	 */
	class MycarNumlTask extends AsyncTask<String, Integer, Boolean> {
		private String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_findCarnumList?";
				NameValuePair parm1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				// The API key joins the signed values under "sig". Only userId and the resulting
				// auth are posted.
				map.put("sig", Constants.APPAPIKey);
				NameValuePair parm2 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));
				contentJsonData = HttpUtils.postByHttpClient(
						MyCarNum.this, url, parm1,
						parm2);
				// Parsing happens here, off the main thread, so a malformed reply is caught below
				// and reported as a failed load.
				jsonMyCarNum = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonMyCarNum.class);
				System.out.println(contentJsonData);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		public int clickposition = 0;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result == true) {
				list = jsonMyCarNum.getDataList();
				adapter = new CarnumListAdapter(getApplicationContext(), list);
				mycarnum_listview.setAdapter(adapter);
				//长按删除车牌
				mycarnum_listview
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(
									android.widget.AdapterView<?> parent,
									View view, int position, long id) {
								// This ListView has no header, so the pressed position indexes
								// list directly.
								clickposition = position;
								mDialog = BaseDialog.getDialog(MyCarNum.this,
										"提示", "确认删除？", "确认", goCommit, "取消",
										goCancel);
								mDialog.show();
								return false;
							};
						});
			} else {
				// The same failure toast is shown for every load, whether it followed startup, an
				// add or a delete.
				showCustomToast("添加失败");
			}
		}

		DialogInterface.OnClickListener goCommit = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position travels as a string parameter and is parsed back to an int in
				// DelCarNumlTask.
				new DelCarNumlTask().execute(clickposition + "");
				mDialog.dismiss();
			}
		};

		DialogInterface.OnClickListener goCancel = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
			}
		};

	}

	class DelCarNumlTask extends AsyncTask<String, Integer, Boolean> {
		public JsonBase jsonBase;
		private String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appConsume_deleteCarnum?";
				NameValuePair parm1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				// params[0] is the long-pressed position. The car id at that position in list is
				// both posted and signed.
				NameValuePair parm2 = new BasicNameValuePair("id", list.get(
						Integer.parseInt(params[0])).getId());
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				map.put("id", list.get(Integer.parseInt(params[0])).getId());
				map.put("sig", Constants.APPAPIKey);
				NameValuePair parm3 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));
				contentJsonData = HttpUtils.postByHttpClient(
						MyCarNum.this, url, parm1,
						parm2, parm3);
				System.out.println(contentJsonData);
				jsonBase = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonBase.class);
				// A reply whose status is not "1", or one that fails to parse, yields false and
				// the delete-failed toast.
				return jsonBase.getStatus().equals("1");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result == true) {
				// Only status "1" counts as success. The whole list is fetched again instead of one
				// row being removed locally.
				list.clear();
				new MycarNumlTask().execute();
			} else {
				showCustomToast("删除失败");
			}
		}
	}
}
