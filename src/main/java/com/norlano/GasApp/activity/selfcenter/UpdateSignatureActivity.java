/*
 * Lets the user edit the signature of the cached user and send it to the server. onCreate reads
 * the shared StaticUser.staticUser, which must already be set because its signature is read at
 * once, and fills the edit box with it. The action bar's "保存" label starts UpdateTask. UpdateTask
 * posts the user's id, nickname, gender and oil type unchanged, together with the edited signature
 * and an auth value built from those same fields. When the reply carries a user, that user
 * replaces the shared static user and the screen closes; otherwise a failure toast is shown and
 * the screen stays open.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心--修改签名栏目
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpdateSignatureActivity extends BaseActivity {

	/**
	 * Holds the signature text even though the field and the layout ids come from the nickname
	 * screen, whose layout this activity reuses.
	 */
	@ViewInject(R.id.et_nickname)
	private EditText etNickname; // 签名输入框
	@ViewInject(R.id.tv_note)
	private TextView tvNote;

	private JsonUser jsonUser;

	/**
	 * Reference taken once in onCreate. UpdateTask reads every field except the signature from it,
	 * so those values are sent back exactly as cached.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nickname);
		// Must come after setContentView, because injection looks the annotated views up in the
		// inflated layout; before this call etNickname and tvNote are null.
		ViewUtils.inject(this);
		initActionBar();

		// 获取用户信息
		user = StaticUser.staticUser;

		etNickname.setText(user.getSignature());
		tvNote.setText(""); // 提示信息置空
	}

	private void initActionBar() {
		ActionBar myActionBar = getActionBar();
		if (myActionBar != null) {
			myActionBar.setTitle("");
			myActionBar.setDisplayShowHomeEnabled(false);
			myActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(R.layout.actionbar_text, null);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			myActionBar.setCustomView(customView, lp);

			TextView tv_title_content = (TextView) customView
					.findViewById(R.id.actionbar_content);
			tv_title_content.setText("修改签名");
			ImageView im_title_return = (ImageView) customView
					.findViewById(R.id.actionbar_return);
			im_title_return
					.setBackgroundResource(R.drawable.returnbtn);
			im_title_return
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							UpdateSignatureActivity.this.finish();
						}
					});

			TextView rightTitle = (TextView) customView
					.findViewById(R.id.actionbar_title);
			rightTitle.setText("保存");
			rightTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each tap builds a new task, so tapping twice sends two update requests.
					new UpdateTask().execute();
				}
			});
		}
	}

	private class UpdateTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// 获取url
			String url;

			try {
				url = Url.url_base + "appUser_updateUserBaseInfo";
				NameValuePair pair = new BasicNameValuePair("userId",
						user.getId());
				NameValuePair pair1 = new BasicNameValuePair("nickName",
						user.getNickname());
				NameValuePair pair2 = new BasicNameValuePair("gender",
						user.getGender());
				NameValuePair pair3 = new BasicNameValuePair("oilType",
						user.getOiltype());
				NameValuePair pair4 = new BasicNameValuePair("signature",
						etNickname.getText().toString());
				
				
				// The auth value is computed from this map alone, so it covers exactly these five
				// request values plus the API key stored under "sig". A field added to the pairs
				// above is left out of the auth unless it is also put here with the same value.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", user.getId());
				map.put("oilType", user.getOiltype());
				map.put("nickName", user.getNickname());
				map.put("signature", etNickname.getText().toString());
				map.put("gender", user.getGender());
				map.put("sig", Constants.APPAPIKey);
				NameValuePair pair5 = new BasicNameValuePair("auth", ConfigData.genSigApp(map));
				System.out.println("auth:"+pair5);
				
				// Sends all six pairs as form parameters and returns the reply body as the string
				// that is parsed next.
				contentJsonData = HttpUtils.postByHttpClient(
						UpdateSignatureActivity.this, url, pair, pair1, pair2,
						pair3, pair4,pair5);

				// 解析json串
				jsonUser = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonUser.class);

				// True only when the reply carries the saved user.
				return jsonUser.getUser() != null;
			} catch (Exception e) {
				// Any failure, whether network, parse or a null reply object, ends here as false,
				// so onPostExecute shows the failure toast.
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on both outcomes, so whatever loading dialog is open closes before the toast
			// appears.
			dismissLoadingDialog();

			// onPostExecute runs on the UI thread. The cached user is replaced and the screen
			// closed only when the reply carried the saved user.
			if (result) { // 访问网络返回true才刷新源数据
				// 更新源数据
				StaticUser.setStaticUser(jsonUser.getUser());

				showCustomToast("提交成功");
				finish();
			} else {
				showCustomToast("提交失败");
			}
		}
	}
}
