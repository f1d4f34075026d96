/*
 * Shows the result of a WeChat payment and sends the user on to the next screen. onCreate and
 * onNewIntent both hand the current intent to the IWXAPI, which calls back onResp. For a payment
 * response with errCode 0, the shared StaticUser.buyWay string picks the next activity. That
 * activity is started, this one finishes and buyWay is reset to empty. A failed payment keeps this
 * screen open with a failure message in tv_payresult, and the custom action bar's return button
 * only finishes the activity.
 */
package com.example.boshenggasstationapp.wxapi;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.activity.QRaddgas.SetOilGunActivity;
import com.norlano.GasApp.activity.addgas.Addgas;
import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.activity.selfcenter.MyVipActivity;
import com.norlano.GasApp.activity.selfcenter.MyVoucherActivity;
import com.norlano.GasApp.activity.vip.VipAppointmentActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.example.boshenggasstationapp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	TextView tv_payresult;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		tv_payresult = (TextView) findViewById(R.id.tv_payresult);
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // The layout and tv_payresult are set up before the intent is handled, because onResp
        // writes the failure text into tv_payresult.
        api.handleIntent(getIntent(), this);
        initActionBar();
	}

    private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// The title is blanked because a custom view replaces the standard title area.
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mCustomView = mInflater.inflate(R.layout.actionbar_layout, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(mCustomView, layout);
			
			TextView cus_actionBar_title = (TextView) mCustomView.findViewById(R.id.actionbar_content);
			cus_actionBar_title.setText("返回");
			
			ImageView cus_actionBar_start_stop = (ImageView) mCustomView.findViewById(R.id.actionbar_return);
			cus_actionBar_start_stop.setBackgroundResource(R.drawable.returnbtn);
			cus_actionBar_start_stop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WXPayEntryActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this new payment result
		// instead of the one that first created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses whose type is not 5 are logged here and otherwise ignored.
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			System.out.println(resp.toString());
			if (resp.errCode == 0) {
				// buyWay is compared with equals on the field itself, so it must not be null. A
				// value that matches no branch, such as the empty string left by an earlier
				// payment, starts nothing and leaves this screen open.
				if (StaticUser.buyWay.equals("UseMoneyBuy")) {
					Intent intent = new Intent(this, CommentActivity.class);
					startActivity(intent);
					finish();
					// Clearing the route stops a later payment result from reusing this
					// destination.
					StaticUser.buyWay = "";
				} else if (StaticUser.buyWay.equals("BuyVoucher")) { // 购买团体券
					Intent intent = new Intent(WXPayEntryActivity.this, MyVoucherActivity.class);
					// The extra is the string "1", not a boolean, so the voucher page must read it
					// as a string.
					intent.putExtra("isFromBuyVoucher", "1"); // 支付结束后进入我的团体券页面
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				} else if (StaticUser.buyWay.equals("UseVoucherBuy")) {
					Intent intent = new Intent(this, CommentActivity.class);
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				} else if (StaticUser.buyWay.equals("BuyVoucher&Use")) { // 购买团体券并选择使用
					Intent intent = new Intent(WXPayEntryActivity.this, Addgas.class);
					// With CLEAR_TOP, if Addgas is already in the task, the activities above it
					// are removed and it comes to the front instead of a second copy being
					// stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				} else if (StaticUser.buyWay.equals("BuyVoucher&UseInQR")) { // 购买团体券并选择使用
					Intent intent = new Intent(WXPayEntryActivity.this, SetOilGunActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				} else if (StaticUser.buyWay.equals("BuyVoucher&UseInVip")) { // 购买团体券并选择使用
					Intent intent = new Intent(WXPayEntryActivity.this, VipAppointmentActivity.class);
					// The bundle is empty, so putExtras adds no data to the intent.
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				}  else if (StaticUser.buyWay.equals("Vip")) { // 去购买VIP
					Intent intent = new Intent(this, MyVipActivity.class);
					intent.putExtra("isFromAppointment", "1"); // 购买VIP结束后进入我的VIP页面
					startActivity(intent);
					finish();
					StaticUser.buyWay = "";
				}

			} else {
				// Every nonzero errCode ends up here, and buyWay is left unchanged.
				tv_payresult.setText("很抱歉！支付失败......");
			}
		}
	}
}
