/*
 * Lets a user enter an invitation code from someone else and submit it to the server against their
 * own account. goCommit checks the field, then runs an AsyncTask through putAsyncTask that posts
 * the user id from the "test" preferences, the code and a signature, then parses the JSON reply.
 * On status "1" a dialog names the sharer by a masked phone number and offers to open
 * DiscountActivity or go back. Other statuses show an error toast, and a failed request shows a
 * network toast. Both dialog listeners use the mDialog field, which is set just before the dialog
 * is shown.
 */
package com.norlano.GasApp.activity.selfcenter.coupon;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecieveCouponActivity extends BaseActivity {

	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.share_commit)
	private Button commit;
	@ViewInject(R.id.in_code)
	private EditText code;
	/**
	 * Supplies the user id under the key "id"; "" is sent when no id is stored.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Holds the sharer's phone number from the last successful reply.
	 */
	private String phone = "";
	/**
	 * Set only on a status "1" reply and dismissed by either dialog listener.
	 */
	BaseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_receive_coupon);
		ViewUtils.inject(RecieveCouponActivity.this);
		initActionBar();
		mSharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);
		// 给按钮添加滤镜
		commit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 设置滤镜
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(Constants.BT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 清除掉所有的滤镜信息
					v.getBackground().setColorFilter(
							new ColorMatrixColorFilter(
									Constants.BT_NOT_SELECTED));
					v.setBackgroundDrawable(v.getBackground());
				}
				return false;
			}
		});
	}

	@OnClick(R.id.share_commit)
	public void goCommit(View view) {
		// The text is trimmed first, so a field holding only spaces counts as empty and shows the
		// prompt.
		if (code.getText().toString().trim().equals("")
				|| code.getText().toString().trim() == null) {
			Toast.makeText(getApplicationContext(), "请输入您得到的邀请码",
					Toast.LENGTH_SHORT).show();
		} else {
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
				JSONObject json;
				String contentJsonData = "";

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingDialog("数据加载中,请稍后...");
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						String url = Url.url_base
								+ "appUser_updateUserInviteCode?";
						// The two pairs below are posted as form fields.
						NameValuePair param_1 = new BasicNameValuePair("userId",
								mSharedPreferences.getString("id", ""));

						NameValuePair param_2 = new BasicNameValuePair(
								"invitedCode",
								code.getText().toString().trim());

						// The map repeats the posted userId and code and adds sig set to
						// APPAPIKey; it is used only to compute the auth value and is not posted
						// itself.
						Map<String, String> param = new HashMap<String, String>();
						param.put("userId",
								mSharedPreferences.getString("id", ""));
						param.put("invitedCode", code.getText().toString()
								.trim());
						param.put("sig", Constants.APPAPIKey);

						NameValuePair param_3 = new BasicNameValuePair("auth",
								ConfigData.genSigApp(param));

						contentJsonData = HttpUtils.postByHttpClient(
								RecieveCouponActivity.this, url, param_1,
								param_2, param_3);

						// Any exception, whether from the request or from a reply that is not
						// JSON, returns false, which onPostExecute reports as a network timeout.
						json = new JSONObject(contentJsonData);

						System.out.println("contentJsonData:"
								+ contentJsonData);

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
					if (result) {

						try {
							// status is compared as the string "1"; a missing key throws
							// JSONException, which is only logged, so neither a dialog nor a toast
							// appears.
							if (json.getString("status").equals("1")) {
								phone = json.getString("phone");
								// 隐藏手机号中间四位
								String ss = phone.substring(0, phone.length()
										- phone.substring(3).length())
										+ "****"
										+ phone.substring(7);

								// The positive button 查看优惠券 runs goCouponList and the negative
								// button 返回 runs goBack.
								mDialog = BaseDialog.getDialog(
										RecieveCouponActivity.this, "提示",
										"恭喜您获得用户" + ss + "分享给您的优惠券",
										"查看优惠券", goCouponList, "返回", goBack);
								
								mDialog.show();
							} else {
								// A duration of 0 is Toast.LENGTH_SHORT.
								Toast.makeText(getApplicationContext(),
										"您输入的邀请码错误或者您还没有使用过优品加油", 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						showCustomToast("网络连接超时，请检查您的网络");
					}

				}
			});
		}
	}

	/**
	 * 查看优惠券按钮监听
	 */
	DialogInterface.OnClickListener goCouponList = new DialogInterface.OnClickListener() {
		// Opens DiscountActivity and finishes this screen so Back does not return to the code
		// form, then closes the dialog.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(RecieveCouponActivity.this
					.getApplicationContext(), DiscountActivity.class);
			RecieveCouponActivity.this.startActivity(intent);
			RecieveCouponActivity.this.finish();
			mDialog.dismiss();
		}
	};
	
	/**
	 * 返回按钮监听
	 */
	DialogInterface.OnClickListener goBack = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Ends the screen, then closes the dialog it was shown from.
			RecieveCouponActivity.this.finish();
			mDialog.dismiss();
		}
	};

	/**
	 * Replaces the default action bar with a custom layout titled 获取优惠 whose return icon finishes
	 * the activity; with no action bar the method does nothing.
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_layout, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, layout);
		TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
		tv.setText("获取优惠");
		ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecieveCouponActivity.this.finish();
			}
		});
	}
}
