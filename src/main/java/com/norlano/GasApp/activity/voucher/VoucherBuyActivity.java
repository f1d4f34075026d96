/*
 * Confirms and pays for one fuel voucher that arrives in the launching intent. On creation it
 * shows the voucher's details and starts OrderIdTask, which asks the server for an order and
 * stores the order id and voucher id. The commit button then runs PayVoucherTask, which posts that
 * voucher id with the chosen payType. The reply is turned into a WeChat PayReq sent through
 * msgApi, or into a signed Alipay order string run by PayTask on a worker thread. The Alipay
 * result comes back through mHandler, which on success picks the next screen from
 * StaticUser.buyWay and clears that flag.
 */
package com.norlano.GasApp.activity.voucher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norlano.GasApp.AliPay.PayResult;
import com.norlano.GasApp.AliPay.SignUtils;
import com.norlano.GasApp.activity.QRaddgas.SetOilGunActivity;
import com.norlano.GasApp.activity.addgas.Addgas;
import com.norlano.GasApp.activity.selfcenter.MyVoucherActivity;
import com.norlano.GasApp.activity.vip.VipAppointmentActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.Station;
import com.norlano.GasApp.bean.Voucher;
import com.norlano.GasApp.bean.json.JsonAPPWXPay;
import com.norlano.GasApp.bean.json.JsonAppAliPay;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券购买确认
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VoucherBuyActivity extends BaseActivity {

	@ViewInject(R.id.voucherbuy_vouchername)
	private TextView tv_vouchername;
	@ViewInject(R.id.voucherbuy_voucherprice)
	private TextView tv_voucherprice;
	@ViewInject(R.id.voucherbuy_payprice)
	private TextView tv_payprice;
	@ViewInject(R.id.voucherbuy_saveprice)
	private TextView voucherbuy_saveprice;
	@ViewInject(R.id.voucher_usertel)
	private TextView tv_usertel;
	@ViewInject(R.id.voucherbuy_orderid)
	private TextView tv_orderId;
	@ViewInject(R.id.voucherbuy_wx)
	private CheckBox voucherbuy_wx;
	@ViewInject(R.id.voucherbuy_alipay)
	private CheckBox voucherbuy_alipay;
	@ViewInject(R.id.voucherbuy_commit)
	private Button commit;
	@ViewInject(R.id.voucherbuy_logo)
	private ImageView voucherbuy_logo;
	@ViewInject(R.id.voucherbuy_vouchercity)
	private TextView voucherbuy_vouchercity;
	JsonAPPWXPay appWxPay;
	JsonAppAliPay appAliPay;
	Voucher voucher;
	PayReq req;
	/**
	 * Created at field-initialisation time with the activity as context; registerApp is called
	 * only once a WeChat reply supplies the app id.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String, String> resultunifiedorder;
	StringBuffer sb;
	SharedPreferences mSharedPreferences;
	/**
	 * Stays null until OrderIdTask gets status "1", so clickCommit can refuse to pay before an
	 * order exists.
	 */
	String str_voucherId;
	/**
	 * 1 selects WeChat and 2 selects Alipay; the default of 1 matches the WeChat box being checked
	 * in initView, and the value is sent to the server as text.
	 */
	public int payType = 1;
	String OrderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucherbuy);
		// The "test" preferences supply the stored "username" (phone) and "id" (user id) read
		// throughout this class.
		mSharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);

		initActionBar();
		// Injection must follow setContentView, and must precede initView, because every
		// @ViewInject field is null until it runs.
		ViewUtils.inject(this);
		
		voucher = (Voucher) getIntent().getSerializableExtra("voucher");
		// initView and OrderIdTask both dereference voucher, so an intent without the "voucher"
		// extra fails here.
		initView();
		OrderIdTask task = new OrderIdTask();
		task.execute();
	}

	private void initView() {
		// Oil-type codes 2 to 5 get their own labels; any other code, "1" included, falls back to
		// "93#".
		String str_oiltype = "93#";
		if (voucher.getOilType().equals("2")) {
			str_oiltype = "93#(92#)";
		} else if (voucher.getOilType().equals("3")) {
			str_oiltype = "97#(95#)";
		}else if (voucher.getOilType().equals("4")) {
			str_oiltype = "98#";
		}else if (voucher.getOilType().equals("5")) {
			str_oiltype = "0#";
		}
		
		tv_vouchername.setText(str_oiltype + " " + voucher.getName());
		tv_voucherprice.setText(voucher.getOilMoney() + "元");
		tv_voucherprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// BigDecimal.valueOf subtracts in decimal, so the saving label avoids binary
		// floating-point digits; a 100 face value with a 95 price gives a saving of 5, shown with
		// a leading minus.
		BigDecimal saveMoney = BigDecimal.valueOf(voucher.getOilMoney()).subtract(BigDecimal.valueOf(voucher.getPayMoney()));
		
		voucherbuy_saveprice.setText("-"+saveMoney+"元");
		tv_payprice.setText(voucher.getPayMoney() + "元");
		
		
		String str_phonenum = mSharedPreferences.getString("username", "");
		// Keeps the first three and last characters from index 7, e.g. "13812345678" becomes
		// "138****5678"; the stored username must be at least 7 characters long.
		str_phonenum = str_phonenum.substring(0, 3) + "****" + str_phonenum.substring(7, str_phonenum.length());
		tv_usertel.setText(str_phonenum);
		
		// "**" means no area limit and leaves the label empty; otherwise the text after the first
		// hyphen is shown, e.g. "a-b" shows "(b)", so the rule must contain a hyphen.
		if(voucher.getUseRule().equals("**"))
		{	
			voucherbuy_vouchercity.setText("");
		}
		else{
			voucherbuy_vouchercity.setText("(" + voucher.getUseRule().split("-")[1] + ")");
		}
		
		ImageLoader.getInstance().displayImage(Url.url_img+voucher.getPhoto(), voucherbuy_logo);
		
		voucherbuy_wx.setChecked(true);
		// Both listeners make the two boxes behave like radio buttons: a click records its pay
		// type and unchecks the other box.
		voucherbuy_wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
				if (voucherbuy_alipay.isChecked()) {
					voucherbuy_alipay.setChecked(false);
				}
			}
		});
		voucherbuy_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 2;
				if (voucherbuy_wx.isChecked()) {
					voucherbuy_wx.setChecked(false);
				}
			}
		});
	}

	/**
	 * 提交
	 * @param view
	 */
	@OnClick(R.id.voucherbuy_commit)
	public void clickCommit(View view) {
		// No order to pay until genVoucherOrder has given its voucher id.
		if (str_voucherId == null) {
			showCustomToast("连接失败，请重试");
			return;
		}
		PayVoucherTask task = new PayVoucherTask();
		// The current payType is captured here, but onPostExecute reads the field again when it
		// picks how to parse the reply.
		task.execute(payType + ""); 
	}

	/**
	 * Replaces the action bar with a custom view holding the title and a back image that finishes
	 * the activity; without an action bar it does nothing.
	 */
	private void initActionBar() {
		// 得到Action Bar
		ActionBar actionBar = getActionBar();
		if (actionBar == null)
			return;

		// 显示自定义View
		actionBar.setTitle("");
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_layout, null);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, layout);

		TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
		tv.setText("确认支付");
		ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
		im.setBackgroundResource(R.drawable.returnbtn);

		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VoucherBuyActivity.this.finish();
			}
		});
	}

	/**
	 * Confirms the order on the server and keeps the raw reply in contentJsonData, which
	 * onPostExecute parses according to payType on the UI thread.
	 */
	class PayVoucherTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";
		JSONObject json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("请稍后");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				String url = Url.url_base + "appVoucher_confrimVoucherOrder?";

				BasicNameValuePair param1 = new BasicNameValuePair("voucherId", str_voucherId);
				String str_userId = mSharedPreferences.getString("id", "");
				// 设置参数
				BasicNameValuePair param2 = new BasicNameValuePair("userId", str_userId);
				BasicNameValuePair param3 = new BasicNameValuePair("payType", params[0]);
			
				// The auth value is computed over exactly the three posted fields plus the app key
				// under "sig", so any posted value that changes must change here too.
				Map<String, String> params1 = new HashMap<String, String>();  
		        params1.put("voucherId", str_voucherId);  
		        params1.put("userId", str_userId);  
		        params1.put("payType", params[0]);  
		        params1.put("sig", Constants.APPAPIKey);  
		        BasicNameValuePair param4 = new BasicNameValuePair("auth", ConfigData.genSigApp(params1));
				
				
				
				
		        contentJsonData = HttpUtils.postByHttpClient(VoucherBuyActivity.this, url, param1, param3, param2,param4);// 连接服务器

				// Parsing here means a malformed reply is caught and reported as false;
				// onPostExecute parses again for the chosen pay type.
				appWxPay = JsonUtils.parseObjectFromJson(contentJsonData, JsonAPPWXPay.class);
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
			if (result) {
				if (payType == 1) {
					appWxPay = JsonUtils.parseObjectFromJson(contentJsonData, JsonAPPWXPay.class);
					System.out.println("appId:" + appWxPay.getAppId());
					msgApi.registerApp(appWxPay.getAppId());

					req = new PayReq();
					req.appId = appWxPay.getAppId();
					req.partnerId = appWxPay.getPartnerid();
					req.prepayId = appWxPay.getPrepayid();
					req.packageValue = appWxPay.getPackageStr();
					req.nonceStr = appWxPay.getNoncestr();
					req.timeStamp = appWxPay.getTimestamp();
					req.sign = appWxPay.getPaySign();

					msgApi.sendReq(req);
					// Marks this as a plain voucher purchase unless one of the three buy-and-use
					// flows is active; the Alipay success branch below routes on the same three
					// values.
					if (!StaticUser.buyWay.equals("BuyVoucher&Use")&&!StaticUser.buyWay.equals("BuyVoucher&UseInQR")&&!StaticUser.buyWay.equals("BuyVoucher&UseInVip")) {
						StaticUser.buyWay = "BuyVoucher";
					}
				} else if (payType == 2) {
					appAliPay = JsonUtils.parseObjectFromJson(contentJsonData, JsonAppAliPay.class);
					pay();
				}
			} else {
				showCustomToast("连接失败，请重试");
			}
		}
		//支付宝支付
		void pay() {
			// 订单
			String orderInfo = getOrderInfo(appAliPay.getSubject(), appAliPay.getSubject(), appAliPay.getTotalFee());

			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(VoucherBuyActivity.this);
					System.out.println(payInfo);
					// 调用支付接口
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}

	}

	/**
	 * Requests a new order for the voucher; a successful reply supplies the orderId for display
	 * and the voucherId that PayVoucherTask later sends.
	 */
	class OrderIdTask extends AsyncTask<String, Integer, Boolean> {
		JSONObject json;
		Station station;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("请稍后");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String contentJson;
			try {

				String url = Url.url_base + "appVoucher_genVoucherOrder";

				BasicNameValuePair param1 = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
				// 设置参数
				BasicNameValuePair param2 = new BasicNameValuePair("voucherId", voucher.getId());

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("userId", mSharedPreferences.getString("id", ""));
				params1.put("voucherId", voucher.getId());
				params1.put("sig", Constants.APPAPIKey);
				BasicNameValuePair param3 = new BasicNameValuePair("auth", ConfigData.genSigApp(params1));
				
				contentJson = HttpUtils.postByHttpClient(VoucherBuyActivity.this, url,param1,param2,param3);// 连接服务器
				System.out.println(contentJson);
				// A failed request or a reply that is not valid JSON leaves json null, which
				// onPostExecute treats as a failure.
				json = new JSONObject(contentJson);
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
			try {
				// Only status "1" counts as success; a reply missing status, orderId or voucherId
				// throws JSONException, which is only printed.
				if (json != null && json.getString("status").equals("1")) {
					OrderId = json.getString("orderId");	
					str_voucherId = json.getString("voucherId");				
					tv_orderId.setText(OrderId);
				} else {
					showCustomToast("连接失败，请重试");
					dismissLoadingDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, which the Toast and startActivity calls need.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				System.out.println(resultStatus);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(VoucherBuyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Each buy-and-use flow opens its screen over a cleared stack and finishes
					// this one; a plain purchase opens MyVoucherActivity with isFromBuyVoucher "1"
					// and keeps this screen. Every success branch resets buyWay to "".
					if (StaticUser.buyWay.equals("BuyVoucher&Use")) {
						// 去加油界面
						Intent intent = new Intent(VoucherBuyActivity.this, Addgas.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						VoucherBuyActivity.this.finish();
						StaticUser.buyWay = "";
					}else if(StaticUser.buyWay.equals("BuyVoucher&UseInQR")){
						//去二维码加油界面
						Intent intent = new Intent(VoucherBuyActivity.this, SetOilGunActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						VoucherBuyActivity.this.finish();
						StaticUser.buyWay = "";
					}else if(StaticUser.buyWay.equals("BuyVoucher&UseInVip")){
						//会员中心-去加油
						Intent intent = new Intent(VoucherBuyActivity.this, VipAppointmentActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						VoucherBuyActivity.this.finish();
						StaticUser.buyWay = "";
					}
					else {
						Intent intent = new Intent(VoucherBuyActivity.this,MyVoucherActivity.class);
						intent.putExtra("isFromBuyVoucher", "1");
						startActivity(intent);
						StaticUser.buyWay = "";
					}
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(VoucherBuyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {

						// 其他值判断为支付失败
						Toast.makeText(VoucherBuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			
			default:
				break;
			}
		}
	};
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Reads the key from appAliPay, so it works only after PayVoucherTask has parsed an Alipay
		// reply.
		return SignUtils.sign(content, appAliPay.getPrivateKey());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + appAliPay.getPartner() + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + appAliPay.getSellerEmail() + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + appAliPay.getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + appAliPay.getNotifyUrl() + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"" + "http://www.baidu.com" + "\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public String getOutTradeNo() {
		// Ten date digits plus Random.nextInt, which may be negative, cut to 15 characters; e.g.
		// "0312143005" plus "-123456789" gives "0312143005-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
}
