/*
 * Logs a user in with a phone number and an SMS code. getVerifyCode checks for an 11-digit number
 * and runs VercodeTask, which posts a signed request and keeps the returned code, mobile and
 * registration flag. It also starts DataThread, which counts down on the button through mHandler.
 * Commit compares the typed code with the stored verCode on the device, then runs LoginTask with
 * the mobile the server returned. On success LoginTask saves the user to StaticUser and the "test"
 * preferences, then finishes or shows an animated overlay, depending on StaticUser.isRegist.
 */
package com.norlano.GasApp.activity.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norlano.GasApp.activity.WebActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.bean.json.JsonUser;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面,手机号和验证码
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_Login extends BaseActivity {

	/**
	 * Injected by ViewUtils.inject in onCreate; each injected view is null until that call has
	 * run.
	 */
	@ViewInject(R.id.login_phonenum)
	private EditText et_phonenum;

	@ViewInject(R.id.login_verifycode)
	private EditText et_verifycode;

	/**
	 * Underline under the phone field; its colour follows that field's focus.
	 */
	@ViewInject(R.id.view_one)
	private View view_one;

	@ViewInject(R.id.view_two)
	private View view_two;

	@ViewInject(R.id.login_getverifycode)
	private Button btn_getverifycode;

	@ViewInject(R.id.login_commit)
	private Button btn_logincommit;

	@ViewInject(R.id.login_new_ll_load)
	private LinearLayout login_new_ll_load;

	@ViewInject(R.id.login_new_loadimage)
	private ImageView login_new_loadimage;

	@ViewInject(R.id.login_start)
	private Button login_start;

	@ViewInject(R.id.login_protecol)
	private TextView login_protecol;

	/**
	 * The "test" preferences file, opened in onCreate; LoginTask writes the logged-in username and
	 * id through mEditor.
	 */
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	private AnimationDrawable animationDrawable;

	/**
	 * Set only by a successful VercodeTask. Commit rejects codes shorter than 6 characters, so
	 * this 2-character initial value can never match, and login is impossible until a code has
	 * been fetched.
	 */
	private String verCode="!-";

	/**
	 * Mobile number as echoed by the server in VercodeTask, not the field text. LoginTask sends
	 * this value, so editing the field after fetching a code does not change the login number.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		// Must run after setContentView and before anything uses the annotated fields, or they
		// stay null.
		ViewUtils.inject(this);
		mSharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		initActionBar();

		et_phonenum.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focused fields get a blue underline and unfocused ones grey; the colours are
				// ARGB with full alpha.
				if (hasFocus) {
					view_one.setBackgroundColor(0xff3598dc);
				}
				if (!hasFocus) {
					view_one.setBackgroundColor(0xffb2b2b2);
				}
			}
		});

		et_verifycode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					view_two.setBackgroundColor(0xff3598dc);
				}
				if (!hasFocus) {
					view_two.setBackgroundColor(0xffb2b2b2);
				}
			}
		});

	}
	
	
	//打开协议界面
	@OnClick(R.id.login_protecol)
	void openUrl(View v) {
		Intent intent = new Intent(getApplicationContext(), WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", "http://service.example/agreement.html");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 获取验证码
	@OnClick(R.id.login_getverifycode)
	void getVerifyCode(View v) {
		String PhoneNum = et_phonenum.getText().toString();
		// The length is checked on the trimmed text, but the untrimmed PhoneNum is what gets sent.
		if (et_phonenum.getText().toString().trim().length() != 11) {
			Toast.makeText(getApplicationContext(), "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
		} else {    
			VercodeTask task = new VercodeTask();
			task.execute(PhoneNum);
		}
	}

	// 提交
	@OnClick(R.id.login_commit)
	void Commit(View v) {
		if (et_phonenum.getText().toString().trim().length() != 11) {
			Toast.makeText(getApplicationContext(), "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
		} else if (et_verifycode.getText().toString().trim().length() < 6) {
			Toast.makeText(getApplicationContext(), "请输入正确的验证码",Toast.LENGTH_SHORT).show();
		} else if (verCode.equals(et_verifycode.getText().toString().trim())) {
			LoginTask task = new LoginTask();
			task.execute(mobile);
		} else {
			Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the activity's theme has no action bar; the custom title
		// bar is then skipped.
		if (null != actionBar) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_layout, null);
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
			tv.setText("登录");
			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			// The return icon in the custom bar closes the screen.
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Runs on the main thread and gets the countdown strings from DataThread, so the button is
	 * only changed on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btn_getverifycode.setTextColor(Color.WHITE);
			btn_getverifycode.setText((String) msg.obj);

			// The two-space string is the end-of-countdown marker sent by DataThread; it makes the
			// button clickable again and restores its label.
			if (((String) msg.obj).equals("  ")) {
				btn_getverifycode.setClickable(true);
				btn_getverifycode.setText("获取验证码");
				System.out.println("------>>>ok");
			}

		}

	};

	/**
	 * 倒计时60秒时间
	 */
	private class DataThread extends Thread {

		/**
		 * Sends one message per second, 60 down to 1, so the last label is "1秒…" about 60 s after
		 * start. Then it sends the two-space marker that re-enables the button.
		 */
		public void run() {
			String data;
			int resultCount = 60;
			for (int i = resultCount; i > 0; i--) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}
				data = i + "秒之后重新获取";
				mHandler.sendMessage(mHandler.obtainMessage(0, data));
			}
			data = "  ";
			mHandler.sendMessage(mHandler.obtainMessage(0, data));
		}
	}

	/**
	 * 获取验证码的类
	 */
	class VercodeTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Parsed response, written in doInBackground and read in onPostExecute on the UI thread.
		 */
		private JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("数据加载中,请稍后...");

		}

		@Override
		protected Boolean doInBackground(String... params) {

			// True whenever the request returns parseable JSON, whatever its status; onPostExecute
			// checks the status.
			boolean result = false;
			try {
				// 设置地址请求信息
				String vercode_url = Url.url_base + "verification_genVerCode?";

				BasicNameValuePair param_mobile = new BasicNameValuePair("mobile", params[0]);
				BasicNameValuePair param_type = new BasicNameValuePair("regType", "10");

				// The signed map holds the same mobile and regType as the posted fields, plus the
				// app key under "sig". Its signature goes as "auth", so the map and the posted
				// values must change together.
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("mobile", params[0]);
				maps.put("regType", "10");
				maps.put("sig", Constants.APPAPIKey);
				BasicNameValuePair param_auth = new BasicNameValuePair("auth", ConfigData.genSigApp(maps));

				String contentJsonData = HttpUtils.postByHttpClient(Activity_Login.this, vercode_url, param_mobile, param_type,
						param_auth);
				json = new JSONObject(contentJsonData);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				try {
					// Called first in the try block, so the dialog also closes when a JSON field
					// is missing.
					dismissLoadingDialog();
					if (json.getString("status").equals("1")) {
						verCode = json.getString("vercode");
						mobile = json.getString("mobile");
						// Saved on the shared StaticUser so that LoginTask can later choose
						// between finishing and showing the overlay.
						StaticUser.isRegist = json.getBoolean("isRegist");
						// The button stays unclickable until DataThread's final marker reaches
						// mHandler.
						btn_getverifycode.setClickable(false);
						DataThread d = new DataThread();
						d.start();
					} else {
						Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				dismissLoadingDialog();
			}

		}

	}

	/**
	 * 登陆的类
	 */
	class LoginTask extends AsyncTask<String, Integer, Boolean> {

		private JSONObject json;
		/**
		 * Raw response text, kept because onPostExecute parses it again into JsonUser.
		 */
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			boolean result = false;
			try {
				// 设置地址请求信息
				String vercode_url = Url.url_base + "applogin_login";

				BasicNameValuePair param_mobile = new BasicNameValuePair("mobile", params[0]);
				// The JPush registration ID is sent as "token" and also put in the signed map.
				// Both reads must give the same value, or the signature will not match the posted
				// fields.
				BasicNameValuePair param_token = new BasicNameValuePair("token", JPushInterface.getRegistrationID(Activity_Login.this));
				BasicNameValuePair param_mark = new BasicNameValuePair("mark", "0");

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("mobile", params[0]);
				maps.put("token", JPushInterface.getRegistrationID(Activity_Login.this));
				maps.put("mark", "0");
				maps.put("sig", Constants.APPAPIKey);
				BasicNameValuePair param_auth = new BasicNameValuePair("auth", ConfigData.genSigApp(maps));

				contentJsonData = HttpUtils.postByHttpClient(Activity_Login.this, vercode_url, param_mobile, param_token, param_mark,
						param_auth);
				System.out.println(contentJsonData);
				json = new JSONObject(contentJsonData);
				// Unlike VercodeTask, success here needs a status of "1" as well as a parsed
				// response.
				result = json.getString("status").equals("1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {

				StaticUser.isLogin = true;

				// The same response is parsed a second time into JsonUser to get the User object.
				// Its username and id are then saved to both StaticUser and preferences.
				JsonUser jsonuser = JsonUtils.parseObjectFromJson(contentJsonData, JsonUser.class);
				User user = jsonuser.getUser();
				StaticUser.setStaticUser(user);
				
				//储存username和id
				mEditor.putString("username", user.getUsername());
				mEditor.putString("id", user.getId());
				mEditor.commit();
				// For a registered number, the keyboard is hidden and a looping animation overlay
				// is shown. The screen then waits for a tap on login_start, which stops the
				// animation and finishes.
				if (StaticUser.isRegist) {
					InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					login_new_ll_load.setVisibility(View.VISIBLE);
					animationDrawable = (AnimationDrawable) login_new_loadimage.getBackground();
					animationDrawable.start();
					login_start.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							animationDrawable.stop();
							finish();
						}
					});
				} else {
					finish();
				}


			} else{
				// Shown for a non-"1" status as well as for any network or parsing error.
				showCustomToast("登录失败");
			}
		}

	}

}
