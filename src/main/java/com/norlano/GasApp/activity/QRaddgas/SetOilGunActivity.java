/*
 * Runs the scan-to-refuel screen. On creation it posts the scanned map id and the stored user id
 * to appConsume_scanToRefuel, then fills the station name, unit price, newest car plate and newest
 * invoice title from the JsonScanRefuel reply. The user types a gun number and an amount on two
 * custom keypads that replace the system keyboard, and a text watcher matches the gun number
 * against the station's guns to show the oil grade and its price. Commit posts
 * appVoucher_genConsumerOrder with userVoucher "0", and the returned status decides the next
 * screen, a dialog or a toast. All three AsyncTasks share the activity's fields, so the order
 * tasks depend on the scan task having already filled jsonScanRefuel.
 */
package com.norlano.GasApp.activity.QRaddgas;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.GasApp.activity.addgas.InvoiceActivity;
import com.norlano.GasApp.activity.voucher.VoucherActivity;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Invoice;
import com.norlano.GasApp.bean.OilGun;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.StationOilPrice;
import com.norlano.GasApp.bean.UserCar;
import com.norlano.GasApp.bean.json.JsonGenConsumerOrderBean;
import com.norlano.GasApp.bean.json.JsonScanRefuel;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.norlano.GasApp.view.key.KeyboardUtil;
import com.norlano.GasApp.view.key.KeyboardUtilOilgun;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The HONEYCOMB target matches the use of getActionBar and ActionBar.LayoutParams in
 * initActionBar, which exist from API 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SetOilGunActivity extends BaseActivity {

	/**
	 * Input comes only from keyboardUtil or the preset buttons, because onCreate sets TYPE_NULL.
	 * clickCommit parses the text as a double, and the order tasks send the raw text unchanged.
	 */
	@ViewInject(R.id.setoilgun_price)
	private EditText setoilgun_price; //支付金额
	@ViewInject(R.id.setoilgun_scrollview)
	private ScrollView setoilgun_scrollview;
	@ViewInject(R.id.setoilgun_set100)
	private Button setoilgun_set100;
	@ViewInject(R.id.setoilgun_set200)
	private Button setoilgun_set200;
	@ViewInject(R.id.setoilgun_set300)
	private Button setoilgun_set300;	
	@ViewInject(R.id.setoilgun_linearlayout)
	private LinearLayout setoilgun_linearlayout;
	@ViewInject(R.id.setoilgun_commit)
	private Button setoilgun_commit;
	
	@ViewInject(R.id.setoilgun_name)
	private TextView setoilgun_name;//加油站
	@ViewInject(R.id.setoilgun_unitprice)
	private TextView setoilgun_unitprice;//单价
	/**
	 * The order tasks turn this label's text back into an oil type code, so the labels set in the
	 * gun watcher must stay identical to the strings compared in doInBackground.
	 */
	@ViewInject(R.id.setoilgun_oiltype)
	private TextView setoilgun_oiltype;
	/**
	 * Must be non-empty before an order can be sent. It is filled with the newest car from the
	 * scan reply, or with the result returned from CarNumList under request code 2.
	 */
	@ViewInject(R.id.setoilgun_setcarnum)
	private TextView setoilgun_setcarnum;//车牌号
	@ViewInject(R.id.setoilgun_saveprice)
	private TextView setoilgun_saveprice;
	/**
	 * Holds a gun number that is compared with OilGun.getOilGunId, both in the watcher and when
	 * the order tasks look up the gun's id.
	 */
	@ViewInject(R.id.setoilgun_setgun)
	private EditText setoilgun_setgun;
	/**
	 * Filled with the newest invoice title, or with the InvoiceActivity result under request code
	 * 3. Its text is posted and signed only while isCheckInvoice is 1.
	 */
	@ViewInject(R.id.setoilgun_setInvoice)
	private TextView setoilgun_setInvoice;

	private Context ctx;
	private Activity act;
	
	@ViewInject(R.id.setoilgun_fault)
	private LinearLayout ll_fault;//显示网络中断（默认Gone）

	@ViewInject(R.id.setoilgun_loadimage)
	private ImageView LoadImage;//加载imageview

	@ViewInject(R.id.setoilgun_Gone)
	private LinearLayout GoneView;//出现加载动画的同时隐藏其他布局
	
	@ViewInject(R.id.setoilgun_check)
	private ImageView setoilgun_check;///是否开发票
	/**
	 * Becomes visible when the invoice option is switched on, and is hidden again when it is
	 * switched off.
	 */
	@ViewInject(R.id.setoilgun_rl_check)
	private RelativeLayout setoilgun_rl_check;//是否开发票
	@ViewInject(R.id.setoilgun_ll_check)
	private RelativeLayout setoilgun_ll_check;
	
	/**
	 * Made visible in initView only when the station reports isUseInvoice "0".
	 */
	@ViewInject(R.id.setoilgun_tv_isUseInvoice)
	private TextView setoilgun_tv_isUseInvoice;//不开发票
	/**
	 * Taken from LoadImage's background in the scan task's onPreExecute and stopped in its
	 * onPostExecute, whether the load succeeded or failed.
	 */
	private AnimationDrawable animationDrawable;
	private String str_mapId;//二维码id
	/**
	 * Stays null until ScanToRefuelTask parses its reply. Both order tasks read the station id and
	 * the gun list from it.
	 */
	JsonScanRefuel jsonScanRefuel;//扫码加油的实体bean
	/**
	 * Replaced by each order task's parsed reply. It is also published through StaticUser.bean
	 * before the payment screens open.
	 */
	JsonGenConsumerOrderBean bean = new JsonGenConsumerOrderBean();//加油的实体bean
	/**
	 * Replaced by the station's price list after the scan. Both the watcher and initView search it
	 * by oil type code string.
	 */
	List<StationOilPrice> pricelist = new ArrayList<StationOilPrice>();//加油站油价集合
	/**
	 * Replaced by the station's gun list after the scan, and searched by the watcher on every text
	 * change.
	 */
	List<OilGun> gunlist = new ArrayList<OilGun>();//加油站油枪集合
	private KeyboardUtil keyboardUtil;//键盘
	private KeyboardUtilOilgun keyboardUtil_oilgun;//油枪键盘
	/**
	 * Created only when the order reply has status "2". Both of its button listeners dismiss it
	 * after acting.
	 */
	BaseDialog mDialog;
	/**
	 * The "id" entry of this "test" file is used as userId in every request. If the entry is
	 * absent, the empty string is sent and signed instead.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Changed only by clickIvCheck. When it is 1, both order tasks add isInvoice and invoiceTitle
	 * to the post and to the signed map.
	 */
	int isCheckInvoice = 0;//0 不开发票 1 开发票
	/**
	 * Replaced by the station's value after the scan. While it is "0", clickIvCheck ignores taps,
	 * so isCheckInvoice stays 0.
	 */
	private String isUseInvoice = "0";//加油站是否开发票：0不开|1开
	/**
	 * Sets up the views and keypads, then starts the station load. The touch listeners work before
	 * the load finishes, but the gun watcher and the plate click listener are attached only after
	 * a successful load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//默认隐藏系统软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setoilgun);
		// Injection must follow setContentView so the annotated fields resolve against this
		// layout. Every later line in onCreate uses those fields.
		ViewUtils.inject(this);
		mSharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		ctx = this;
		act = this;
		//获取二维码id
		str_mapId = StaticUser.scanMapId;
		//屏蔽系统键盘
		setoilgun_price.setInputType(InputType.TYPE_NULL);
		// TYPE_NULL on both fields keeps the system keyboard closed on focus, so the custom
		// keypads built on the next two lines are the only way to type.
		setoilgun_setgun.setInputType(InputType.TYPE_NULL);
		keyboardUtil = new KeyboardUtil(act, ctx, setoilgun_price,setoilgun_scrollview);
		keyboardUtil_oilgun = new KeyboardUtilOilgun(act, ctx, setoilgun_setgun, setoilgun_scrollview);
		initActionBar();
		/**
		 * 初始化加油站信息
		 * */
		ScanToRefuelTask task = new ScanToRefuelTask();
		// Runs asynchronously. Until its onPostExecute succeeds, jsonScanRefuel is null, and a
		// commit would fail inside the order task's try block.
		task.execute();
		
		// Before showing the amount keypad, this hides the gun keypad so only one keypad is open,
		// closes any system keyboard and scrolls to the bottom. Returning false lets the EditText
		// still handle the touch itself.
		setoilgun_price.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(keyboardUtil_oilgun.getShown()){
            		keyboardUtil_oilgun.hideKeyboard();
            	}
            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            	setoilgun_scrollview.fullScroll(ScrollView.FOCUS_DOWN);//将ScrollView滚动到底
            	keyboardUtil.showKeyboard();
                return false;
            }
        });
		
		// Does the same as the amount listener with the roles swapped: the amount keypad closes
		// and the gun keypad opens.
		setoilgun_setgun.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(keyboardUtil.getShown()){
            		keyboardUtil.hideKeyboard();
            	}
            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            	setoilgun_scrollview.fullScroll(ScrollView.FOCUS_DOWN);//将ScrollView滚动到底
            	keyboardUtil_oilgun.showKeyboard();
                return false;
            }
        });
	}
	
	/**
	 * Each back press closes one open keypad, the amount keypad first. The activity is left only
	 * when neither keypad is shown.
	 */
	@Override
	public void onBackPressed() {
		if(keyboardUtil.getShown()){
    		keyboardUtil.hideKeyboard();
    	}else if(keyboardUtil_oilgun.getShown()){
    		keyboardUtil_oilgun.hideKeyboard();
    	}else{
    		super.onBackPressed();
    	}
	}
	//快速支付
	@OnClick(R.id.setoilgun_set100)
	public void click100(View v){
		// Highlights the chosen preset, resets the other two, and writes the amount. The 200 and
		// 300 handlers follow the same pattern.
		setoilgun_set100.setBackgroundResource(R.drawable.selmoney_true);
		setoilgun_set200.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_set300.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_price.setText("100");
	}
	//快速支付
	@OnClick(R.id.setoilgun_set200)
	public void click200(View v){
		setoilgun_set100.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_set200.setBackgroundResource(R.drawable.selmoney_true);
		setoilgun_set300.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_price.setText("200");
	}
	//快速支付
	@OnClick(R.id.setoilgun_set300)
	public void click300(View v){
		setoilgun_set100.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_set200.setBackgroundResource(R.drawable.selmoney_false);
		setoilgun_set300.setBackgroundResource(R.drawable.selmoney_true);
		setoilgun_price.setText("300");
	}
	//确认订单(生成订单)
	@OnClick(R.id.setoilgun_commit)
	public void clickCommit(View v){

		// The checks run in order: plate present, amount numeric, amount at least 100. For
		// example, "150" parses to 150.0 and sends the order, while "80" only shows the
		// minimum-spend toast.
		if (setoilgun_setcarnum.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请添加车牌号", Toast.LENGTH_SHORT).show();
		} else {
			if (!StaticUser.isNumber(setoilgun_price.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请正确填写支付金额", Toast.LENGTH_SHORT).show();
			} else {
				if (Double.parseDouble(setoilgun_price.getText().toString().trim()) >= 100.0) {
					GenConsumerOrderTask task = new GenConsumerOrderTask();
					// userVoucher "0" is the first attempt. The "pay directly" dialog button
					// resends the order with "1" through GenDirectPayOrderTask.
					task.execute("0");
				} else {
					Toast.makeText(getApplicationContext(), "支付金额不足最低消费100元~", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
	//点击空白消失键盘
	@OnClick(R.id.setoilgun_linearlayout)
	public void clickll(View v) {
		// Tapping empty space closes the system keyboard and both custom keypads at once.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		keyboardUtil.hideKeyboard();
		keyboardUtil_oilgun.hideKeyboard();
	}

	//点击开发票
	@OnClick(R.id.setoilgun_ll_check)
	public void clickIvCheck(View v) {
		// Each tap flips isCheckInvoice between 0 and 1, showing or hiding the title row and
		// swapping the check image. Nothing changes while the station does not issue invoices.
		if (!isUseInvoice.equals("0")) {
			if (isCheckInvoice == 0) {
				setoilgun_rl_check.setVisibility(View.VISIBLE);
				setoilgun_check.setBackgroundResource(R.drawable.orange_check);
				isCheckInvoice = 1;
			} else if (isCheckInvoice == 1) {
				setoilgun_rl_check.setVisibility(View.GONE);
				setoilgun_check.setBackgroundResource(R.drawable.gray_check);
				isCheckInvoice = 0;
			}
		}
		
	}

	@OnClick(R.id.setoilgun_setInvoice)
	public void clickSetInvoice(View view) {
		// Request code 3 sends the returned "result" into the invoice title in onActivityResult.
		Intent intent = new Intent(getApplicationContext(), InvoiceActivity.class);
		startActivityForResult(intent, 3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 both write the returned "result" into the plate field, and code 3 writes
		// it into the invoice title. A null or empty result leaves the field unchanged.
		if (requestCode == 1) {
			Bundle bundle = data.getExtras();
	        String result = bundle.getString("result");
			if (result != null && !"".equals(result)) {
				setoilgun_setcarnum.setText(result+"");
			}
		} else if (requestCode == 2) {
			Bundle bundle = data.getExtras();
	        String result = bundle.getString("result");
	        if (result != null && !"".equals(result)) {
				setoilgun_setcarnum.setText(result+"");
			}
		} else if (requestCode == 3) {
			Bundle bundle = data.getExtras();
	        String result = bundle.getString("result");
			if (result != null && !"".equals(result)) {
				setoilgun_setInvoice.setText(result+"");
			}
		}
	}
	//设置标题栏
	private void initActionBar(){
		// Replaces the default bar with actionbar_layout, which holds the screen title and a
		// return image that finishes the activity. If there is no action bar, nothing is set up.
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.actionbar_layout, null);
            ActionBar.LayoutParams layout=new ActionBar.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	        actionBar.setCustomView(v,layout);
	        TextView tv=(TextView)v.findViewById(R.id.actionbar_content);    
	        tv.setText("选择油枪");    
	        ImageView im=(ImageView)v.findViewById(R.id.actionbar_return);    
	        im.setBackgroundResource(R.drawable.returnbtn);    
	        im.setOnClickListener(new OnClickListener() {    
	             public void onClick(View v) {    
	                 finish();    
	             }    
	        });
		}
	}
	/**
	 * 生成订单
	 * */
	class GenConsumerOrderTask extends AsyncTask<String, Integer, Boolean>{
		
		String contentJsonData = "";//返回字符串
		private JSONObject json;
		
		/**
		 * Shows the loading dialog before the request. onPostExecute dismisses it whatever the
		 * outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			String url;
			try {
				// 加油类型
				String str_oiltype;
				//92#
				if (setoilgun_oiltype.getText().toString().equals("93#(92#)")) {
					// Maps the displayed grade back to the server's oil type code: "93#(92#)" to
					// 2, "97#(95#)" to 3, "98#" to 4 and "0#" to 5. Any other text, including an
					// empty label or the error label, falls back to "2".
					str_oiltype = "2";
				//95#
				} else if (setoilgun_oiltype.getText().toString().equals("97#(95#)")) {
					str_oiltype = "3";
				} else if (setoilgun_oiltype.getText().toString().equals("98#")) {
					str_oiltype = "4";
				}
				else if (setoilgun_oiltype.getText().toString().equals("0#")) {
					str_oiltype = "5";
				} else {
					str_oiltype = "2";
				}
				// Every gun is checked and the last match wins. If no gun number matches the typed
				// text, the id stays null and is sent and signed as null.
				String str_oilgunId = null;
				for(int i = 0; i< jsonScanRefuel.getGunList().size(); i++){
					if(jsonScanRefuel.getGunList().get(i).getOilGunId().equals(setoilgun_setgun.getText().toString().trim())){
						str_oilgunId = jsonScanRefuel.getGunList().get(i).getId();
					}
				}
				url = Url.url_base + "appVoucher_genConsumerOrder";
				BasicNameValuePair nameid = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair oiltype = new BasicNameValuePair("oilType", str_oiltype);
				BasicNameValuePair stationid = new BasicNameValuePair("stationId", jsonScanRefuel.getStationId());
				BasicNameValuePair oilGunId = new BasicNameValuePair("userConsume.oilGun.id", str_oilgunId);
				BasicNameValuePair payamount = new BasicNameValuePair("userConsume.consumeMoney", setoilgun_price.getText().toString());
				// This pair is always built, but only the invoice branch of the post includes it.
				BasicNameValuePair isinvoice = new BasicNameValuePair("userConsume.isInvoice", "1");
				BasicNameValuePair carnum = new BasicNameValuePair("userConsume.carnum", setoilgun_setcarnum.getText().toString());
				BasicNameValuePair paytway = new BasicNameValuePair("userConsume.payWay", "2");
				BasicNameValuePair paysource = new BasicNameValuePair("userConsume.paySource", "0");
				BasicNameValuePair uservoucher = new BasicNameValuePair("userVoucher", params[0]);
				BasicNameValuePair invoiceTitle = new  BasicNameValuePair("userConsume.invoiceTitle", setoilgun_setInvoice.getText().toString());
				
				// Mirrors the posted pairs, adding the invoice keys only when they are actually
				// sent, so the signed set matches the sent set. The extra "sig" entry carries
				// Constants.APPAPIKey into genSigApp but is never posted. The result travels as
				// "auth".
				Map<String,String> map_sig = new HashMap<String, String>();
				map_sig.put("userId", mSharedPreferences.getString("id", ""));
				map_sig.put("oilType", str_oiltype);
				map_sig.put("stationId", jsonScanRefuel.getStationId());
				map_sig.put("userConsume.oilGun.id", str_oilgunId);
				map_sig.put("userConsume.consumeMoney", setoilgun_price.getText().toString());
				map_sig.put("userConsume.carnum", setoilgun_setcarnum.getText().toString());
				map_sig.put("userConsume.payWay", "2");
				map_sig.put("userConsume.paySource", "0");
				map_sig.put("userVoucher", params[0]);
				if (isCheckInvoice == 1) {
					map_sig.put("userConsume.isInvoice", "1");
					map_sig.put("userConsume.invoiceTitle", setoilgun_setInvoice.getText().toString());
				}
				map_sig.put("sig", Constants.APPAPIKey);
				
				BasicNameValuePair required =new BasicNameValuePair("auth", ConfigData.genSigApp(map_sig));
				
				// The two post variants differ only by isinvoice and invoiceTitle.
				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(act,url,nameid,oiltype,stationid,oilGunId,payamount,isinvoice,carnum,paytway,paysource,uservoucher,invoiceTitle,required);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(act,url,nameid,oiltype,stationid,oilGunId,payamount,carnum,paytway,paysource,uservoucher,required);
				}
				
				// Overwrites the shared bean. Any exception from the network, the signing or the
				// parsing returns false, which leads to the failure toast.
				bean = JsonUtils.parseObjectFromJson(contentJsonData, JsonGenConsumerOrderBean.class);
				//返回数据录入
				return true;
			}   catch (Exception e) {
				e.printStackTrace();
				return false;
			} 
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				// Dispatches on the status: "1" opens UseMoneyBuy with the order id and the typed
				// amount, "2" offers to buy vouchers or pay directly, and "3" opens UseVoucherBuy.
				// "4" and any other status only show toasts. StaticUser.buyWay and StaticUser.bean
				// are set before each screen starts.
				if(bean.getStatus().equals("1")) {
					//有足够的余额
					Intent intent = new Intent(SetOilGunActivity.this, UseMoneyBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume().getId());//订单Id
					intent.putExtra("origin_price", setoilgun_price.getText().toString().trim());
					intent.putExtra("JsonGenConsumerOrderBean", bean);
					StaticUser.buyWay = "UseMoneyBuy";
					StaticUser.bean = bean;
					startActivity(intent);
					
				} else if (bean.getStatus().equals("2")) {
					//没有足够的团购券
					mDialog = BaseDialog.getDialog(SetOilGunActivity.this,
							"提示", "没有足够的团购券","去购买团购券" , goBuyVoucher,"直接支付", goBuy);
					mDialog.show();
				} else if (bean.getStatus().equals("3")) {
					//使用代金券生成订单
					Intent intent = new Intent(getApplicationContext(), UseVoucherBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume().getId());//订单Id
					intent.putExtra("JsonGenConsumerOrderBean",bean);
					StaticUser.buyWay = "UseVoucherBuy";
					StaticUser.bean = bean;
					startActivity(intent);
				} else if (bean.getStatus().equals("4")) {
					Toast.makeText(SetOilGunActivity.this, "不足最低消费", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SetOilGunActivity.this, "请完整填写加油信息", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				showCustomToast("生成订单失败");
			}
		}
	}
	
	/**
	 * Opens VoucherActivity with buyWay "BuyVoucher&UseInQR" and then closes the dialog.
	 */
	DialogInterface.OnClickListener goBuyVoucher = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(getApplicationContext(), VoucherActivity.class);
			StaticUser.buyWay = "BuyVoucher&UseInQR";
			startActivity(intent);
			mDialog.dismiss();
		}
	};
	/**
	 * 购买点击事件
	 */
	DialogInterface.OnClickListener goBuy = new DialogInterface.OnClickListener() {
		// Resends the same order with userVoucher "1" through GenDirectPayOrderTask, then closes
		// the dialog.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//生成订单
			GenDirectPayOrderTask task = new GenDirectPayOrderTask();
			task.execute("1");
			mDialog.dismiss();
		}
	};
	/**
	 * 生成订单,直接支付
	 * */
	class GenDirectPayOrderTask extends AsyncTask<String, Integer, Boolean>{
		/**
		 * Builds the same request as GenConsumerOrderTask apart from the userVoucher value. Its
		 * onPostExecute does not read the returned status; any successful parse goes straight to
		 * UseMoneyBuy.
		 */
		String contentJsonData = "";//返回字符串
		private JSONObject json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}
		@Override
		protected Boolean doInBackground(String... params) {
			String url;
			try {
				//加油类型
				String str_oiltype;
				//92#
				if (setoilgun_oiltype.getText().toString().equals("93#(92#)")) {
					str_oiltype = "2";
				//95#
				} else if (setoilgun_oiltype.getText().toString().equals("97#(95#)")) {
					str_oiltype = "3";
				} else if (setoilgun_oiltype.getText().toString().equals("98#")) {
					str_oiltype = "4";
				}
				else if (setoilgun_oiltype.getText().toString().equals("0#")) {
					str_oiltype = "5";
				} else {
					str_oiltype = "2";
				}
				String str_oilgunId = null;
				for(int i = 0; i< jsonScanRefuel.getGunList().size(); i++){
					if(jsonScanRefuel.getGunList().get(i).getOilGunId().equals(setoilgun_setgun.getText().toString().trim())){
						str_oilgunId = jsonScanRefuel.getGunList().get(i).getId();
					}
				}
				url = Url.url_base + "appVoucher_genConsumerOrder";
				BasicNameValuePair nameid = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair oiltype = new BasicNameValuePair("oilType", str_oiltype);
				BasicNameValuePair stationid = new BasicNameValuePair("stationId", jsonScanRefuel.getStationId());
				BasicNameValuePair oilGunId = new BasicNameValuePair("userConsume.oilGun.id", str_oilgunId);
				BasicNameValuePair payamount = new BasicNameValuePair("userConsume.consumeMoney", setoilgun_price.getText().toString());
				BasicNameValuePair isinvoice = new BasicNameValuePair("userConsume.isInvoice", "1");//可以不开
				BasicNameValuePair carnum = new BasicNameValuePair("userConsume.carnum", setoilgun_setcarnum.getText().toString());
				BasicNameValuePair paytway = new BasicNameValuePair("userConsume.payWay", "2");//0支付宝 1微信 2优惠券
				BasicNameValuePair paysource = new BasicNameValuePair("userConsume.paySource", "0");//0为手机端 1为加油机端
				BasicNameValuePair uservoucher = new BasicNameValuePair("userVoucher", params[0]);
				BasicNameValuePair invoiceTitle = new  BasicNameValuePair("userConsume.invoiceTitle", setoilgun_setInvoice.getText().toString());

				Map<String,String> map_sig = new HashMap<String, String>();
				map_sig.put("userId", mSharedPreferences.getString("id", ""));
				map_sig.put("oilType", str_oiltype);
				map_sig.put("stationId", jsonScanRefuel.getStationId());
				map_sig.put("userConsume.oilGun.id", str_oilgunId);
				map_sig.put("userConsume.consumeMoney", setoilgun_price.getText().toString());
				map_sig.put("userConsume.carnum", setoilgun_setcarnum.getText().toString());
				map_sig.put("userConsume.payWay", "2");
				map_sig.put("userConsume.paySource", "0");
				if (isCheckInvoice == 1) {
					map_sig.put("userConsume.isInvoice", "1");
					map_sig.put("userConsume.invoiceTitle", setoilgun_setInvoice.getText().toString());
				}
				// The keys go in a different order than in GenConsumerOrderTask, but a HashMap
				// holds the same content either way.
				map_sig.put("userVoucher", params[0]);
				map_sig.put("sig", Constants.APPAPIKey);
				
				BasicNameValuePair required =new BasicNameValuePair("auth", ConfigData.genSigApp(map_sig));

				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(act,url,nameid,oiltype,stationid,oilGunId,payamount,isinvoice,carnum,paytway,paysource,uservoucher,invoiceTitle,required);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(act,url,nameid,oiltype,stationid,oilGunId,payamount,carnum,paytway,paysource,uservoucher,required);
				}


				bean = JsonUtils.parseObjectFromJson(contentJsonData, JsonGenConsumerOrderBean.class);
				// A reply without an order object throws here. The catch turns that into false and
				// the "连接失败" toast, so UseMoneyBuy never opens without an order id.
				System.out.println(bean.getUseConsume().getId());

				//返回数据录入
				return true;
			}  catch (Exception e) {
				e.printStackTrace();
			} 
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// Publishes the bean through StaticUser and passes the order id, the typed amount and
			// the bean to UseMoneyBuy.
			if(result){
				StaticUser.buyWay = "UseMoneyBuy";
				StaticUser.bean = bean;
				Intent intent = new Intent(getApplicationContext(), UseMoneyBuy.class);
				intent.putExtra("userConsume.id", bean.getUseConsume().getId());//订单Id
				intent.putExtra("origin_price", setoilgun_price.getText().toString().trim());
				intent.putExtra("JsonGenConsumerOrderBean",bean);
				startActivity(intent);
			}else{
				showCustomToast("连接失败");
			}
		}
	}
	/**
	 * 其中的任务类
	 * 根据二维码id初始化加油站信息
	 */
	class ScanToRefuelTask extends AsyncTask<String, Integer, Boolean>{
		
		String contentJsonData = "";//返回字符串
		private JSONObject json;
		
		/**
		 * LoadImage's background must be an AnimationDrawable, since the cast runs here on the UI
		 * thread before the request starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/**启动加载动画*/
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			String url;
			try {
				url = Url.url_base + "appConsume_scanToRefuel?";
				BasicNameValuePair nameid = new BasicNameValuePair("userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair mapid = new BasicNameValuePair("mapId", str_mapId);
			
				// The signed map holds the same two posted fields plus the API key under "sig", as
				// in the order tasks.
				Map<String,String> map_sig = new HashMap<String, String>();
				map_sig.put("userId", mSharedPreferences.getString("id", ""));
				map_sig.put("mapId", str_mapId);
				map_sig.put("sig", Constants.APPAPIKey);
				
				BasicNameValuePair required =new BasicNameValuePair("auth", ConfigData.genSigApp(map_sig));

				contentJsonData = HttpUtils.postByHttpClient(act,url,nameid,mapid,required);
				System.out.println(contentJsonData);
				// The parsed reply becomes the shared jsonScanRefuel that later steps read.
				jsonScanRefuel = JsonUtils.parseObjectFromJson(contentJsonData, JsonScanRefuel.class);
				//返回数据录入
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}				
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			/**结束加载动画*/
			animationDrawable.stop();
			GoneView.setVisibility(View.GONE);
			if(result){
				pricelist = jsonScanRefuel.getOilPriceList();//油价集合
				gunlist = jsonScanRefuel.getGunList();//油枪集合
				// This value gates clickIvCheck for the rest of the screen's life.
				isUseInvoice = jsonScanRefuel.getIsUseInvoice();//1开发票 0不开发票
				initView();
				
				// Sorting by update time with o2 first puts the newest car at index 0. Its plate
				// becomes the default, and an empty list leaves the field blank.
				if (jsonScanRefuel.getUsercarList().size() > 0) {
					// 根据时间对List<UserCar>进行排序
					Collections.sort(jsonScanRefuel.getUsercarList(),new Comparator<UserCar>() {
						public int compare(UserCar o1, UserCar o2) {
							return o2.getUpdateTime().compareTo(o1.getUpdateTime());
						}
					});
					setoilgun_setcarnum.setText(jsonScanRefuel.getUsercarList().get(0).getCarnum());
				}
				
				// Uses the same descending sort, so the most recently updated invoice title
				// becomes the default.
				if (jsonScanRefuel.getUserInvoiceList().size() > 0) {
					// 根据时间对List<Invoice>进行排序
					Collections.sort(jsonScanRefuel.getUserInvoiceList(),new Comparator<Invoice>() {
						public int compare(Invoice o1,Invoice o2) {
							return o2.getUpdateTime().compareTo(o1.getUpdateTime());
						}
					});
					setoilgun_setInvoice.setText(jsonScanRefuel.getUserInvoiceList().get(0).getTitle());
				}
				
				// Attached only after a successful load. CarNumList's result comes back under
				// request code 2.
				setoilgun_setcarnum.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), CarNumList.class);
						startActivityForResult(intent, 2);
					}
				});
				
				// Attached after the lists are assigned, because every change searches gunlist and
				// pricelist.
				setoilgun_setgun.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// For a matching gun, the label shows the grade and the unit price comes
						// from the price entry with the same code. The last matching price entry
						// wins. For example, a gun with oil type 3 shows "97#(95#)" and the price
						// of entry "3". Text that matches no gun shows the error label.
						String str_oilgun = setoilgun_setgun.getText().toString().trim();
						int hasGun = 0;
						// With empty text no gun usually matches, so hasGun stays 0 and the label
						// becomes visible again. The blanking further down then leaves it visible
						// with empty text.
						if(str_oilgun.equals("")){
							setoilgun_oiltype.setVisibility(View.GONE);
						}
						for(int i = 0; i < gunlist.size(); i ++){
							if(gunlist.get(i).getOilGunId().equals(str_oilgun)){
								setoilgun_oiltype.setVisibility(View.VISIBLE);
								hasGun = 1;//设置有油枪
								// The gun's oil type is an int, while price entries are matched by
								// string code.
								if(gunlist.get(i).getOilType() == 2){
									setoilgun_oiltype.setText("93#(92#)");
									for(int j = 0; j< pricelist.size(); j++){
										if(pricelist.get(j).getOilType().equals("2")){
											setoilgun_unitprice.setText(pricelist.get(j).getPrice());
										}
									}
								//油号类型 3为95 4为98 其余为0
								}else if(gunlist.get(i).getOilType() == 3){
									setoilgun_oiltype.setText("97#(95#)");
									for(int j = 0; j< pricelist.size(); j++){
										if(pricelist.get(j).getOilType().equals("3")){
											setoilgun_unitprice.setText(pricelist.get(j).getPrice());
										}
									}
								}else if(gunlist.get(i).getOilType() == 4){
									setoilgun_oiltype.setText("98#");
									for(int j = 0; j< pricelist.size(); j++){
										if(pricelist.get(j).getOilType().equals("4")){
											setoilgun_unitprice.setText(pricelist.get(j).getPrice());
										}
									}
								}else{
									setoilgun_oiltype.setText("0#");
									for(int j = 0; j< pricelist.size(); j++){
										if(pricelist.get(j).getOilType().equals("5")){
											setoilgun_unitprice.setText(pricelist.get(j).getPrice());
										}
									}
								}
							}
						}
						if(hasGun == 0){
							setoilgun_oiltype.setVisibility(View.VISIBLE);
							setoilgun_oiltype.setText("错误有枪号~");
						}
						if(str_oilgun.equals("")){
							setoilgun_oiltype.setText("");
						}
					}
				});
				
			}else{
				ll_fault.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 初始化控件内容
		 * */
		public void initView(){
			//油站名称
			setoilgun_name.setText(jsonScanRefuel.getStationName());
			// Starts from the first price entry's price. If the stored user has preferred oil type
			// 2, 3, 4 or 5, the matching entry replaces it, with the last match winning. Any other
			// or null preference keeps the first entry's price.
			String oilPrice = jsonScanRefuel.getOilPriceList().get(0).getPrice();
			if(StaticUser.getStaticUser().getOiltype() != null){	
				//开始设置默认选中列表
				//油号类型 2为92 3为95 4为98 5为0
				if(StaticUser.getStaticUser().getOiltype().equals("2")){
					for(int i = 0; i< pricelist.size(); i++){
						System.out.println(pricelist.size()+" ");
						System.out.println(pricelist.size()+" "+pricelist.get(i).getOilType());
						if(pricelist.get(i).getOilType().equals("2")){
							oilPrice = pricelist.get(i).getPrice();
						}
					}			
				}else if(StaticUser.getStaticUser().getOiltype().equals("3")){
					for(int i = 0; i< pricelist.size(); i++){
						if(pricelist.get(i).getOilType().equals("3")){
							oilPrice = pricelist.get(i).getPrice();
						}
					}
				}else if(StaticUser.getStaticUser().getOiltype().equals("4")){
					for(int i = 0; i< pricelist.size(); i++){
						if(pricelist.get(i).getOilType().equals("4")){
							oilPrice = pricelist.get(i).getPrice();
						}
					}
				}else if(StaticUser.getStaticUser().getOiltype().equals("5")){
					for(int i = 0; i< pricelist.size(); i++){
						if(pricelist.get(i).getOilType().equals("5")){
							oilPrice = pricelist.get(i).getPrice();
						}
					}
				}
			}
			setoilgun_unitprice.setText(oilPrice);
			// Only the "0" value shows the no-invoice hint. The hint is never hidden again here.
			if (isUseInvoice.equals("0")) {
				setoilgun_tv_isUseInvoice.setVisibility(View.VISIBLE);
			}
		}
	}
}
