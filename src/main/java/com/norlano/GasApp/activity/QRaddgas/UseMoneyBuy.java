/*
 * Shows an order passed in as the JsonGenConsumerOrderBean extra and pays it with WeChat or
 * Alipay, depending on which check box is set; the two boxes are kept opposite to each other.
 * WeChat is sent a PayReq built from the order's prepay id and sign. Alipay runs PayTask on a new
 * thread and posts the raw result to mHandler. On status 9000, mHandler opens MyVipActivity when
 * buyWay is "Vip" and CommentActivity otherwise, then clears buyWay.
 */
package com.norlano.GasApp.activity.QRaddgas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norlano.GasApp.AliPay.PayResult;
import com.norlano.GasApp.activity.comment.CommentActivity;
import com.norlano.GasApp.activity.selfcenter.MyVipActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.UserConsume;
import com.norlano.GasApp.bean.json.JsonGenConsumerOrderBean;
import com.example.boshenggasstationapp.R;
import com.example.boshenggasstationapp.wxapi.Constants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 现金支付：显示订单，用微信或支付宝付款。微信的结果由WXPayEntryActivity按StaticUser.buyWay处理。
 */
public class UseMoneyBuy extends BaseActivity {

	@ViewInject(R.id.usemoneybuy_orderid)
	TextView usemoneybuy_orderid;
	@ViewInject(R.id.usemoneybuy_logo)
	ImageView usemoneybuy_logo;
	@ViewInject(R.id.usemoneybuy_stationname)
	TextView usemoneybuy_stationname;
	@ViewInject(R.id.usemoneybuy_oiltype)
	TextView usemoneybuy_oiltype;
	@ViewInject(R.id.usemoneybuy_originprice)
	TextView usemoneybuy_originprice;
	@ViewInject(R.id.usemoneybuy_saveprice)
	TextView usemoneybuy_saveprice;
	@ViewInject(R.id.usemoneybuy_payprice)
	TextView usemoneybuy_payprice;
	@ViewInject(R.id.usemoneybuy_usertel)
	TextView usemoneybuy_usertel;
	@ViewInject(R.id.usemoneybuy_wx)
	CheckBox usemoneybuy_wx;
	@ViewInject(R.id.usemoneybuy_alipay)
	CheckBox usemoneybuy_alipay;

	private UserConsume userConsume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usemoneybuy);
		ViewUtils.inject(this);
		initTitleBar("现金支付");
		JsonGenConsumerOrderBean bean = (JsonGenConsumerOrderBean) getIntent().getSerializableExtra(
				"JsonGenConsumerOrderBean");
		// The bean extra must be present, since it is cast and used without a null check.
		userConsume = bean.getUseConsume();
		// Oil codes 2 to 5 map to these names after subtracting 2, so code 3 shows "97#(95#)"; any
		// other code shows "-".
		String[] oils = { "93#(92#)", "97#(95#)", "98#", "0#" };
		usemoneybuy_orderid.setText(userConsume.getOrderId());
		usemoneybuy_stationname.setText(userConsume.getStationName());
		usemoneybuy_oiltype.setText(userConsume.getOilType() >= 2 && userConsume.getOilType() <= 5 ? oils[userConsume
				.getOilType() - 2] : "-");
		usemoneybuy_originprice.setText(getIntent().getStringExtra("origin_price") + "元");
		// A null saving is shown as "-0元".
		usemoneybuy_saveprice.setText("-" + (userConsume.getSaveMoney() == null ? 0 : userConsume.getSaveMoney()) + "元");
		usemoneybuy_payprice.setText(userConsume.getConsumeMoney() + "元");
		usemoneybuy_usertel.setText(getSharedPreferences("test", MODE_PRIVATE).getString("username", ""));
		ImageLoader.getInstance().displayImage(Url.url_img + userConsume.getStationLogo(), usemoneybuy_logo);
		usemoneybuy_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each box sets the other to its opposite, so after a click on either one, exactly
				// one of the two is checked.
				usemoneybuy_alipay.setChecked(!usemoneybuy_wx.isChecked());
			}
		});
		usemoneybuy_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				usemoneybuy_wx.setChecked(!usemoneybuy_alipay.isChecked());
			}
		});
	}

	@OnClick(R.id.usemoneybuy_commit)
	public void clickCommit(View v) {
		// When wx is unchecked, Alipay is used, even if neither box was ever touched.
		if (usemoneybuy_wx.isChecked()) {
			// 订单中带有微信的预支付单号和签名
			IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
			api.registerApp(Constants.APP_ID);
			PayReq req = new PayReq();
			req.appId = Constants.APP_ID;
			req.partnerId = Constants.MCH_ID;
			req.prepayId = userConsume.getWxOrderId();
			req.packageValue = "Sign=WXPay";
			// The order id also serves as the nonce, and the timestamp is the current time in
			// seconds: 1700000000123 ms gives "1700000000".
			req.nonceStr = userConsume.getOrderId();
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			req.sign = userConsume.getWxPay();
			api.sendReq(req);
		} else {
			// The order text quotes each value, for example
			// out_trade_no="A1"&subject="S"&total_fee="30".
			final String orderInfo = "out_trade_no=\"" + userConsume.getOrderId() + "\"&subject=\""
					+ userConsume.getStationName() + "\"&total_fee=\"" + userConsume.getConsumeMoney() + "\"";
			// PayTask.pay blocks until the Alipay flow ends, so it runs off the UI thread and
			// returns its result through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = new PayTask(UseMoneyBuy.this).pay(orderInfo);
					mHandler.sendMessage(mHandler.obtainMessage(1, result));
				}
			}).start();
		}
	}

	/**
	 * Bound to the thread that created the activity, so it can start activities; message 1 carries
	 * the raw Alipay result string.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only resultStatus 9000 counts as paid; anything else, including a missing status,
			// shows the failure toast and stays on this screen.
			if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
				Intent intent;
				if (StaticUser.buyWay.equals("Vip")) {
					intent = new Intent(UseMoneyBuy.this, MyVipActivity.class);
					intent.putExtra("isFromAppointment", "1");
				} else {
					intent = new Intent(UseMoneyBuy.this, CommentActivity.class);
				}
				// buyWay is cleared before leaving so that a later payment does not take the VIP
				// route by mistake.
				StaticUser.buyWay = "";
				startActivity(intent);
				finish();
			} else {
				showCustomToast("支付失败");
			}
		}
	};

}
