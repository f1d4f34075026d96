/*
 * Shows the vouchers of an order and confirms payment for it with the server. The order bean and
 * the consume id come in through the launching intent; onCreate reads them and fills the list and
 * the amount label. Tapping the pay area starts UseVoucherBuyTask. The task posts the saved user
 * id, the consume id and a signature, then checks the returned status on the UI thread. On success
 * it opens the next screen according to the static StaticUser.buyWay flag, clears that flag and
 * finishes.
 */
package com.norlano.GasApp.activity.QRaddgas;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.activity.selfcenter.MyVipActivity;
import com.norlano.GasApp.adapter.UseVoucherBuyAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.UserVoucher;
import com.norlano.GasApp.bean.json.JsonBase;
import com.norlano.GasApp.bean.json.JsonGenConsumerOrderBean;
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
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UseVoucherBuy extends BaseActivity {
	/**
	 * Read by the background task for the "id" entry, so it must be set in onCreate before any tap
	 * on pay.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Copied from the "userConsume.id" intent extra; it is both posted and signed by the task.
	 */
	public String userConsumeid;

	/**团购券Listview*/
	@ViewInject(R.id.usevoucherbuy_listview)
	ListView listView;
	@ViewInject(R.id.usevoucherbuy_buy)
	LinearLayout usevoucherbuy_buy;
	@ViewInject(R.id.usevoucherbuy_voucher)
	TextView usevoucherbuy_voucher;
	JsonGenConsumerOrderBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usevoucherbuy);
		ViewUtils.inject(this);
		initActionBar();
		mSharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
		// The caller must put this extra, since the lines after it call methods on the bean with
		// no null check.
		bean = (JsonGenConsumerOrderBean) getIntent().getSerializableExtra("JsonGenConsumerOrderBean");
		List<UserVoucher> list = bean.getVoucherListAll();
		userConsumeid = getIntent().getStringExtra("userConsume.id");
		String str = bean.getSelectVoucherIds();
		// Counts the selected vouchers by their comma-separated ids, e.g. "3,7" gives 2. An empty
		// id string still gives 1, because splitting "" returns one empty element.
		String []strs = str.split(",");
		int useVoucher_num = strs.length ;
		listView.setAdapter(new UseVoucherBuyAdapter(getApplicationContext(), list,useVoucher_num));
		// The label shows the consume amount taken from the same bean.
		usevoucherbuy_voucher.setText("团购券支付"+ bean.getUseConsume().getConsumeMoney()+"元");
	}
	
	@OnClick(R.id.usevoucherbuy_buy)
	public void clickBuy(View v){//支付
		// A new task instance is built on every tap, because an AsyncTask can run only once.
		new UseVoucherBuyTask().execute();
	}
	
	/** 初始化自定义ActionBar */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View cutomActionBar = inflater.inflate(R.layout.actionbar_layout, null);
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(cutomActionBar, layout);
			TextView actionbar_content = (TextView) cutomActionBar.findViewById(R.id.actionbar_content);
			actionbar_content.setText("团购券支付");
			ImageView actionbar_return = (ImageView) cutomActionBar
					.findViewById(R.id.actionbar_return);
			actionbar_return.setBackgroundResource(R.drawable.returnbtn);
			// The back arrow closes the screen without setting any result.
			actionbar_return.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/**支付团购券*/
	class UseVoucherBuyTask extends AsyncTask<String, Integer, Boolean> {
		private JSONObject json;
		JsonBase jsonBase;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// true only means the request and the parse threw nothing; the server status is
			// checked in onPostExecute.
			boolean result;
			try {
				String url = Url.url_base + "appVoucher_confrimVoucherConsumerOrder";
				BasicNameValuePair nameValuePair1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				BasicNameValuePair nameValuePair2 = new BasicNameValuePair("userConsume.id",
						userConsumeid);
				
				//生成签名
				Map<String, String> paraMap = new HashMap<String,String>();
				// The signing map mirrors the two posted parameters and adds the API key under
				// "sig". genSigApp's output is sent as the "auth" parameter.
				paraMap.put("userId", mSharedPreferences.getString("id", ""));
				paraMap.put("userConsume.id", userConsumeid);
				paraMap.put("sig", Constants.APPAPIKey);
				BasicNameValuePair nameValuePair7 = new BasicNameValuePair("auth",ConfigData.genSigApp(paraMap));
				// This is a blocking network call, which is why it runs in doInBackground.
				contentJsonData = HttpUtils.postByHttpClient(UseVoucherBuy.this, url,nameValuePair1, nameValuePair2,nameValuePair7);
				
				jsonBase = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonBase.class);		    	
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				// Status "1" is the only value treated as a successful payment. Any other status
				// shows the failure toast and keeps the screen open.
				if(jsonBase.getStatus().equals("1")){
					showCustomToast("支付成功");
					// buyWay is static and shared across screens. "Vip" sends the user to
					// MyVipActivity with isFromAppointment set to "1". Any other value opens
					// CommentActivity.
					if(StaticUser.buyWay.equals("Vip")){//若是Vip预支付
					Intent intent = new Intent(UseVoucherBuy.this, MyVipActivity.class);
					intent.putExtra("isFromAppointment", "1");
					startActivity(intent);
					}else{//团购券
					Intent intent = new Intent();
					 intent.setClass(UseVoucherBuy.this, CommentActivity.class);
					 startActivity(intent);							 
					}
					// The flag is reset after either branch, so a later purchase does not inherit
					// the VIP route.
					StaticUser.buyWay = "";
					finish();
				}else{
					showCustomToast("支付失败");

				}
			} else {
				showCustomToast("支付失败");
			}
		}
	}
	
	
}
