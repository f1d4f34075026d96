/*
 * Shows the profile held in StaticUser and lets the user change the nickname, gender or oil type
 * through dialogs. Each change starts UpdateTask with all three values, taking the two unchanged
 * ones from StaticUser, and posts them along with the current signature. A reply that carries a
 * user replaces StaticUser and redraws the screen. The profile is redrawn in onResume, so edits
 * made on the plate, invoice and signature screens show up on return.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.norlano.GasApp.view.head_portrait.My_View;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 个人资料：昵称、性别、油号的修改提交到服务器；车牌、发票抬头和个性签名在各自的界面修改。
 */
public class SelfInfoActivity extends BaseActivity {

	/**
	 * Gender codes are the index plus 1: "1" is 男 and "2" is 女.
	 */
	private static final String[] SEX = { "男", "女" };
	/**
	 * Oil codes are the index plus 2, so code "4" is "98#".
	 */
	private static final String[] OIL = { "93#(92#)", "97#(95#)", "98#", "0#" };

	@ViewInject(R.id.selinfo_head)
	My_View selinfo_head;
	@ViewInject(R.id.tv_nickname)
	TextView tv_nickname;
	@ViewInject(R.id.tv_sex)
	TextView tv_sex;
	@ViewInject(R.id.tv_oilType)
	TextView tv_oilType;
	@ViewInject(R.id.tv_note)
	TextView tv_note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfinfo);
		ViewUtils.inject(this);
		initTitleBar("个人资料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		User user = StaticUser.getStaticUser();
		if (user.getHeadURL() != null) {
			selinfo_head.setImageUrl(Url.url_head + user.getHeadURL());
		}
		tv_nickname.setText(user.getNickname());
		// Any other gender code, including null, shows an empty text.
		tv_sex.setText("1".equals(user.getGender()) ? SEX[0] : "2".equals(user.getGender()) ? SEX[1] : "");
		// Oil type "2" gives index 0 and shows "93#(92#)"; null, or a code outside 2 to 5, leaves
		// the text empty.
		int oil = user.getOiltype() == null ? -1 : Integer.parseInt(user.getOiltype()) - 2;
		tv_oilType.setText(oil >= 0 && oil < OIL.length ? OIL[oil] : "");
		tv_note.setText(user.getSignature());
	}

	@OnClick(R.id.rl_nickname)
	public void clickNickname(View v) {
		final EditText et = new EditText(this);
		et.setText(StaticUser.getStaticUser().getNickname());
		new AlertDialog.Builder(this).setTitle("昵称").setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						User user = StaticUser.getStaticUser();
						// Only the nickname comes from the dialog; gender and oil type are resent
						// unchanged because UpdateTask always posts all three.
						new UpdateTask().execute(et.getText().toString().trim(), user.getGender(), user.getOiltype());
					}
				}).setNegativeButton("取消", null).show();
	}

	@OnClick(R.id.rl_sex)
	public void clickSex(View v) {
		new AlertDialog.Builder(this).setTitle("性别").setItems(SEX, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				User user = StaticUser.getStaticUser();
				// which is the 0-based row, so choosing 女 at row 1 sends gender "2".
				new UpdateTask().execute(user.getNickname(), String.valueOf(which + 1), user.getOiltype());
			}
		}).show();
	}

	@OnClick(R.id.rl_oilType)
	public void clickOilType(View v) {
		new AlertDialog.Builder(this).setTitle("油号").setItems(OIL, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				User user = StaticUser.getStaticUser();
				// Row 0 sends oil type "2", which matches the minus 2 in showUser.
				new UpdateTask().execute(user.getNickname(), user.getGender(), String.valueOf(which + 2));
			}
		}).show();
	}

	@OnClick(R.id.rl_carnum)
	public void clickCarnum(View v) {
		startActivity(new Intent(this, MyCarNum.class));
	}

	@OnClick(R.id.rl_invoice)
	public void clickInvoice(View v) {
		startActivity(new Intent(this, MyInvoice.class));
	}

	@OnClick(R.id.rl_note)
	public void clickNote(View v) {
		startActivity(new Intent(this, UpdateSignatureActivity.class));
	}

	/** 提交昵称、性别、油号（个性签名不变） */
	private class UpdateTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Set in doInBackground and read in onPostExecute only when the result is true.
		 */
		JsonUser jsonUser;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				User user = StaticUser.getStaticUser();
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", user.getId());
				map.put("nickName", params[0]);
				map.put("gender", params[1]);
				map.put("oilType", params[2]);
				// The stored signature is resent so that the post carries its current value.
				map.put("signature", user.getSignature());
				// The sig entry stays out of the posted pairs; it only feeds genSigApp, whose
				// output is posted as auth.
				map.put("sig", Constants.APPAPIKey);
				String contentJsonData = HttpUtils.postByHttpClient(SelfInfoActivity.this, Url.url_base
						+ "appUser_updateUserBaseInfo", new BasicNameValuePair("userId", user.getId()),
						new BasicNameValuePair("nickName", params[0]), new BasicNameValuePair("gender", params[1]),
						new BasicNameValuePair("oilType", params[2]),
						new BasicNameValuePair("signature", user.getSignature()),
						new BasicNameValuePair("auth", ConfigData.genSigApp(map)));
				jsonUser = JsonUtils.parseObjectFromJson(contentJsonData, JsonUser.class);
				// Success means the reply parsed and holds a user; no status field is checked.
				return jsonUser.getUser() != null;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// StaticUser takes the server's copy, so the screen shows what was saved rather
				// than what was typed.
				StaticUser.setStaticUser(jsonUser.getUser());
				showUser();
			} else {
				showCustomToast("提交失败");
			}
		}
	}
}
