/*
 * Runs a booking screen for refuelling at one station. On start it posts the user's position, plus
 * a station id when one was passed in, to load the station name, distance, oil prices, guns, saved
 * cars and invoice titles, then fills the form from that reply. The user picks an oil type, an
 * amount, a plate and an optional invoice. Commit checks these fields and posts an order, and the
 * reply's status picks the next screen or a dialog. Three AsyncTasks share the activity's fields:
 * the loading task writes jsonScanRefuel, both order tasks read the station id from it, and the
 * order tasks write bean.
 */
package com.norlano.GasApp.activity.vip;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlano.GasApp.activity.QRaddgas.CarNumList;
import com.norlano.GasApp.activity.QRaddgas.UseMoneyBuy;
import com.norlano.GasApp.activity.QRaddgas.UseVoucherBuy;
import com.norlano.GasApp.activity.addgas.InvoiceActivity;
import com.norlano.GasApp.activity.gasstaion.Activity_GasStationDetail;
import com.norlano.GasApp.activity.voucher.VoucherActivity;
import com.norlano.GasApp.adapter.BVAdapter;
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
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.veldevex.sa.bv.BottomView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * VIP booking screen. ScanToRefuelTask loads the station, prices, guns, cars and invoices, then
 * GenConsumerOrderTask or GenDirectPayOrderTask creates the order.
 */
@TargetApi(11)
public class VipAppointmentActivity extends BaseActivity {

	/**
	 * Opened on the "test" preferences file; its "id" entry is sent as userId in every request,
	 * with an empty string when it is absent.
	 */
	private SharedPreferences mSharedPreferences;
	@ViewInject(R.id.vip_oiltype)
	private TextView vip_oiltype;
	@ViewInject(R.id.vip_unitprice)
	private TextView vip_unitprice;
	@ViewInject(R.id.vip_price)
	private EditText vip_price;
	@ViewInject(R.id.vip_saveprice)
	private TextView vip_saveprice;
	@ViewInject(R.id.vip_setcarnum)
	private TextView vip_setcarnum;
	@ViewInject(R.id.vip_setInvoice)
	private TextView vip_setInvoice;
	@ViewInject(R.id.vip_commit)
	private Button vip_commit;
	@ViewInject(R.id.vip_loadimage)
	private ImageView LoadImage;
	@ViewInject(R.id.vip_station)
	private LinearLayout vip_station;
	@ViewInject(R.id.vip_Gone)
	private LinearLayout GoneView;
	/**
	 * Rebuilt each time the oil-type picker opens, so it only refers to the most recent sheet.
	 */
	BottomView bv;
	private AnimationDrawable animationDrawable;
	/**
	 * Holds the latest order reply; it is replaced by whichever order task finishes last and is
	 * then handed to the payment screen.
	 */
	JsonGenConsumerOrderBean bean = new JsonGenConsumerOrderBean();
	/**
	 * Set only by ScanToRefuelTask. The order tasks read the station id from it, and initView
	 * reads every station detail from it.
	 */
	JsonScanRefuel jsonScanRefuel;
	/**
	 * Replaced by the reply's price list in initView; both the picker and initView look up unit
	 * prices in it by oil-type code.
	 */
	List<StationOilPrice> pricelist = new ArrayList<StationOilPrice>();
	List<OilGun> gunlist = new ArrayList<OilGun>();
	List<String> menus_youqiang = new ArrayList<String>();
	/**
	 * Copied from StaticUser in onCreate and sent as strings to the server and to the next
	 * screens.
	 */
	public String Lng;
	public String Lat;
	public String userId;
	@ViewInject(R.id.vip_distance)
	private TextView vip_distance;
	@ViewInject(R.id.vip_name)
	private TextView vip_name;
	@ViewInject(R.id.vip_scrollview)
	private ScrollView vip_scrollview;
	// 软键盘
	private KeyboardUtil keyboardUtil;
	private Context ctx;
	private Activity act;
	/**
	 * Built in the loading task's onPostExecute from the gun list, so the picker has entries only
	 * after a successful load.
	 */
	private List<String> oilTypelist;
	/**
	 * Starts as the intent extra, may be null, and is replaced with the server's station id once
	 * the load succeeds.
	 */
	private String stationId;
	private String str_mapId;
	@ViewInject(R.id.vip_linearlayout)
	private LinearLayout vip_linearlayout;
	@ViewInject(R.id.vip_rl_setcarnum)
	private RelativeLayout vip_rl_setcarnum;
	// 发票
	@ViewInject(R.id.vip_check)
	private ImageView vip_check;
	@ViewInject(R.id.vip_rl_check)
	private RelativeLayout vip_rl_check;
	/**
	 * 1 while the user has asked for an invoice and 0 otherwise; it decides whether the order
	 * carries invoice fields.
	 */
	public int isCheckInvoice=0;
	/**
	 * Taken from the load reply. While it equals "0", the invoice toggle does nothing and the
	 * notice view is shown.
	 */
	String isUseInvoice="0";
	@ViewInject(R.id.vip_fault)
	private LinearLayout ll_fault;
	// 设置发票是否可用
	@ViewInject(R.id.vip_tv_isUseInvoice)
	private TextView vip_tv_isUseInvoice;
	// 一百
	@ViewInject(R.id.vip_set100)
	private Button vip_set100;
	// 两百
	@ViewInject(R.id.vip_set200)
	private Button vip_set200;
	// 三百
	@ViewInject(R.id.vip_set300)
	private Button vip_set300;
	@ViewInject(R.id.vip_ll_check)
	private RelativeLayout vip_ll_check;
	/**
	 * Created by GenConsumerOrderTask when the reply status is "2"; both listeners below dismiss
	 * it after acting.
	 */
	BaseDialog mDialog;
	/**
	 * Marks the purchase path in StaticUser.buyWay before opening the voucher screen, then closes
	 * the dialog.
	 */
	DialogInterface.OnClickListener goBuyVoucher=new  DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent=new Intent(getApplicationContext(), VoucherActivity.class);
			StaticUser.buyWay="BuyVoucher&UseInVip";
			startActivity(intent);
			mDialog.dismiss();
		}
	};
	/**
	 * Re-sends the order through GenDirectPayOrderTask with "1" as the userVoucher value instead
	 * of the "0" that commit sends.
	 */
	DialogInterface.OnClickListener goBuy=new  DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GenDirectPayOrderTask task=new GenDirectPayOrderTask();
			task.execute("1");
			mDialog.dismiss();
		}
	};
	/**
	 * Injection must run before anything touches the annotated views, and KeyboardUtil needs
	 * vip_price and vip_scrollview already bound. The load task is started here, so the form is
	 * filled in asynchronously.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipappointment);
		ViewUtils.inject(this);
		mSharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
		initActionBar();

		ctx = this;
		act = this;
		keyboardUtil = new KeyboardUtil(act, ctx, vip_price, vip_scrollview);
		Bundle bundle = getIntent().getExtras();
		Lat=StaticUser.myLat;
		Lng=StaticUser.myLng;
		// A missing stationId leaves the field null, which makes ScanToRefuelTask send its request
		// without a station id.
		if (bundle.getString("stationId") != null) {
			stationId = bundle.getString("stationId");
		}
		vip_price.setText(StaticUser.myMoney);
		// The saved plate is shown at once; a successful load later replaces it with the newest
		// car from the server when that list is not empty.
		if(StaticUser.staticUser.getCarnum()!=null&&!"".equals(StaticUser.staticUser.getCarnum())){
			vip_setcarnum.setText(StaticUser.staticUser.getCarnum());
		}
		ScanToRefuelTask task = new ScanToRefuelTask();
		task.execute();
		// TYPE_NULL stops the system keyboard from opening for the amount field, so that the app's
		// own KeyboardUtil keypad is used instead.
		vip_price.setInputType(InputType.TYPE_NULL);
		vip_price.setOnTouchListener(new OnTouchListener() {

			// Hides any system keyboard, scrolls down by 800 pixels so the field stays visible
			// above the keypad, and returns false so the EditText still receives the touch.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				vip_scrollview.scrollTo(0, 800);
				keyboardUtil.showKeyboard();
				return false;
			}
		});
		// Opens the station detail for the current stationId, passing the user's coordinates
		// parsed to doubles as desLat and desLng along with an isFromVip flag.
		vip_station.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						Activity_GasStationDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("stationId", stationId);
				bundle.putDouble("desLat", Double.parseDouble(Lat));
				bundle.putDouble("desLng", Double.parseDouble(Lng));
				bundle.putString("isFromVip", "1");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}
	/**
	 * 设置选择100元
	 * @param v
	 */
	@OnClick(R.id.vip_set100)
	public void click100(View v){
		vip_set100.setBackgroundResource(R.drawable.selmoney_true);
		vip_set200.setBackgroundResource(R.drawable.selmoney_false);
		vip_set300.setBackgroundResource(R.drawable.selmoney_false);
		vip_price.setText("100");
	}
	/**
	 * 设置选择200元
	 * @param v
	 */
	@OnClick(R.id.vip_set200)
	public void click200(View v){
		vip_set100.setBackgroundResource(R.drawable.selmoney_false);
		vip_set200.setBackgroundResource(R.drawable.selmoney_true);
		vip_set300.setBackgroundResource(R.drawable.selmoney_false);
		vip_price.setText("200");
	}
	/**
	 * 设置选择300元
	 * @param v
	 */
	@OnClick(R.id.vip_set300)
	public void click300(View v){
		vip_set100.setBackgroundResource(R.drawable.selmoney_false);
		vip_set200.setBackgroundResource(R.drawable.selmoney_false);
		vip_set300.setBackgroundResource(R.drawable.selmoney_true);
		vip_price.setText("300");
	}
	/**
	 * 点击的发票是否需要
	 * @param v
	 */
	@OnClick(R.id.vip_ll_check)
	public void clickIvCheck(View v){
		if (!isUseInvoice.equals("0")) {
			if (isCheckInvoice == 0) {
				// 显示添加发票title
				vip_rl_check.setVisibility(View.VISIBLE);
				vip_check.setBackgroundResource(R.drawable.orange_check);
				isCheckInvoice = 1;
				
			}else if (isCheckInvoice==1) {
				vip_rl_check.setVisibility(View.GONE);
				vip_check.setBackgroundResource(R.drawable.gray_check);
				isCheckInvoice=0;
				
			}
		}

	}
	
	@OnClick(R.id.vip_rl_check)
	public void clickSetInvoice(View view){
		Intent intent=new Intent(getApplicationContext(), InvoiceActivity.class);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 接受intent返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			String result = data.getExtras().getString("result");
			if (result != null && !"".equals(result)) {
				vip_setcarnum.setText(result);
			}
		} else if (requestCode == 2) {
			String result = data.getExtras().getString("result");
			if (result != null && !"".equals(result)) {
				vip_setcarnum.setText(result);
			}
		}else if(requestCode ==3){
			String result=data.getExtras().getString("result");
			if(result!=null && !"".equals(result)){
				vip_setInvoice.setText(result);
			}
		}
	}

	// 拦截物理back键
	@Override
	public void onBackPressed() {
		if (keyboardUtil.getShown()) {

			vip_scrollview.fullScroll(ScrollView.FOCUS_UP);
			keyboardUtil.hideKeyboard();
		} else
			super.onBackPressed();
	}

	@OnClick(R.id.vip_oiltype)
	public void clickOiltype(View view) {
		youhaoBottomView(vip_oiltype,oilTypelist);
	}

	/**
	 * @param tv为油枪显示的textview
	 * @param menus油枪list
	 */
	private void youhaoBottomView(final TextView tv, final List<String> menus) {
		bv = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.bottom_view);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);
		ListView lv_menu_list = (ListView) bv.getView().findViewById(
				R.id.lv_list);
		BVAdapter adapter = new BVAdapter(this, menus);
		lv_menu_list.setAdapter(adapter);
		lv_menu_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(menus.get(position));
				bv.dismissBottomView();
				String price = "0";
				if (menus.get(position).equals("93#(92#)")) {

					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("2")) {
							price = pricelist.get(i).getPrice();
						}
					}

				} else if (menus.get(position).equals("97#(95#)")) {
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("3")) {
							price = pricelist.get(i).getPrice();
						}
					}
				} else if (menus.get(position).equals("98#")) {
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("4")) {
							price = pricelist.get(i).getPrice();
						}
					}
				} else if (menus.get(position).equals("0#")) {
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("5")) {
							price = pricelist.get(i).getPrice();
						}
					}
				}
				vip_unitprice.setText(price + "元/L");
			}
		});
	}

	/**
	 * 提交按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.vip_commit)
	public void clickCommit(View v) {
		if (vip_setcarnum.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请添加车牌号",
					Toast.LENGTH_SHORT).show();
			
		}else if (!StaticUser.isNumber(vip_price.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请正确填写支付金额",
					Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(vip_price.getText().toString().trim()) >= 100) {
			StaticUser.myMoney = vip_price.getText().toString().trim();
			GenConsumerOrderTask task = new GenConsumerOrderTask();
			task.execute("0");

		} else {
			Toast.makeText(getApplicationContext(), "支付金额不足最低消费100元~",
					Toast.LENGTH_SHORT).show();
		}

	}

	@OnClick(R.id.vip_ll)
	public void clickll(View v) {
		/* 隐藏软键盘 */
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		vip_scrollview.fullScroll(ScrollView.FOCUS_UP);
		keyboardUtil.hideKeyboard();
	}

	/**
	 * Replaces the title with a custom layout whose "more" link opens the station list with the
	 * current coordinates and stationId, and whose return icon closes this screen.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_vip, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			final TextView more = (TextView) v
					.findViewById(R.id.actionbar_1_icon);
			more.setText("查看更多");
			more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							StationListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Lat", Lat);
					bundle.putString("Lng", Lng);
					bundle.putString("stationId", stationId);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
			tv.setText("VIP预约");
			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
		}
	}

	/**
	 * 获取用户扫码进站信息
	 */
	class ScanToRefuelTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";
		private JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading image's background must be an AnimationDrawable, which is started here
			// and stopped in onPostExecute.
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;

			try {
				String url = Url.url_base + "appConsume_vipBooking?";
				// Both branches post the same fields, except that stationId is added only when one
				// is known.
				if (stationId != null) {

					BasicNameValuePair userId = new BasicNameValuePair(
							"userId",mSharedPreferences.getString("id", ""));
					BasicNameValuePair longitude = new BasicNameValuePair(
							"longitude", Lng);
					BasicNameValuePair latitude = new BasicNameValuePair(
							"latitude", Lat);
					BasicNameValuePair cityId = new BasicNameValuePair(
							"cityId", "510100");
					BasicNameValuePair stationID = new BasicNameValuePair(
							"stationId", stationId);
					
					// The signing map holds the same keys and values as the posted pairs, plus
					// "sig". Its signature from ConfigData.genSigApp is posted as "auth", while
					// "sig" itself is never posted.
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", mSharedPreferences.getString("id", ""));
					map.put("longitude", Lng);
					map.put("latitude", Lat);
					map.put("cityId", "510100");
					map.put("stationId", stationId);
					map.put("sig", Constants.APPAPIKey);
					BasicNameValuePair auth = new BasicNameValuePair("auth", ConfigData.genSigApp(map));

					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, userId, longitude,
							latitude, cityId, auth, stationID);

				} else {

					BasicNameValuePair userId = new BasicNameValuePair(
							"userId", mSharedPreferences.getString("id", ""));
					BasicNameValuePair longitude = new BasicNameValuePair(
							"longitude", Lng);
					BasicNameValuePair latitude = new BasicNameValuePair(
							"latitude", Lat);
					BasicNameValuePair cityId = new BasicNameValuePair(
							"cityId", "510100");
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("userId", mSharedPreferences.getString("id", ""));
					map.put("longitude", Lng);
					map.put("latitude", Lat);
					map.put("cityId", "510100");
					map.put("sig", Constants.APPAPIKey);
					BasicNameValuePair auth = new BasicNameValuePair("auth", ConfigData.genSigApp(map));
					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, userId, longitude,
							latitude, cityId, auth);
				}
				jsonScanRefuel = JsonUtils
						.parseObjectFromJson(contentJsonData,
								JsonScanRefuel.class);
				System.out.println("contentJsonData:" + contentJsonData);

				// Any exception from the request or the parse lands in the catch block and turns
				// the result into false.
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			animationDrawable.stop();
			// The loading view is hidden whether the load succeeded or not.
			GoneView.setVisibility(View.GONE);
			if (result) {
				// isUseInvoice must be set before initView, because initView reads it to decide
				// whether to show the no-invoice notice.
				isUseInvoice=jsonScanRefuel.getIsUseInvoice();
				initView();
				stationId = jsonScanRefuel.getStationId();
				// 根据更新时间判断默认展示
				if (jsonScanRefuel.getUsercarList().size() > 0) {

					// Sorting by updateTime in descending order puts the most recently updated car
					// first, so index 0 becomes the default plate. The invoice list below is
					// handled the same way for the default title.
					Collections.sort(jsonScanRefuel.getUsercarList(),
							new Comparator<UserCar>() {
								@Override
								public int compare(UserCar u1, UserCar u2) {
									return u2.getUpdateTime().compareTo(
											u1.getUpdateTime());
								}
							});
					vip_setcarnum.setText(jsonScanRefuel.getUsercarList()
							.get(0).getCarnum());
				}
				// 根据更新时间判断默认展示发票
				if (jsonScanRefuel.getUserInvoiceList().size() > 0) {

					Collections.sort(jsonScanRefuel.getUserInvoiceList(),
							new Comparator<Invoice>() {
								@Override
								public int compare(Invoice u1, Invoice u2) {
									return u2.getUpdateTime().compareTo(
											u1.getUpdateTime());
								}
							});
					vip_setInvoice.setText(jsonScanRefuel.getUserInvoiceList()
							.get(0).getTitle());
				}
				gunlist = jsonScanRefuel.getGunList();
				oilTypelist = new ArrayList<String>();

					// Slots 0 to 2 flag gun types 2, 3 and 4; any other type sets slot 3. The
					// labels are then added in a fixed order with no duplicates. For example, guns
					// of types 3, 2 and 3 give ["93#(92#)", "97#(95#)"].
					int[] oiltype = new int[4];
					for (int i = 0; i < gunlist.size(); i++) {
						if (gunlist.get(i).getOilType() == 2) {
							oiltype[0] = 1;
						} else if (gunlist.get(i).getOilType() == 3) {
							oiltype[1] = 1;
						} else if (gunlist.get(i).getOilType() == 4) {
							oiltype[2] = 1;
						} else {
							oiltype[3] = 1;
						}
					}
					
					if (oiltype[0] == 1) {
						oilTypelist.add("93#(92#)");
					}
					if (oiltype[1] == 1) {
						oilTypelist.add("97#(95#)");
					}
					if (oiltype[2] == 1) {
						oilTypelist.add("98#");
					}
					if (oiltype[3] == 1) {
						oilTypelist.add("0#");
					}
//				设置车牌号
				vip_rl_setcarnum.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								CarNumList.class);
						VipAppointmentActivity.this.startActivityForResult(
								intent, 2);
					}
				});
			}else {
				ll_fault.setVisibility(View.VISIBLE);
			}

		}

		/*
		 * 将油种代码转换为油种名称
		 */
		public String oilType(String oliType) {
			Integer oil = Integer.parseInt(oliType);
			switch (oil) {
			case 2:
				oliType = "93#(92#)";
				break;
			case 3:
				oliType = "97#(95#)";
				break;
			case 4:
				oliType = "98#";
				break;
			case 5:
				oliType = "0#";
				break;
			}
			return oliType;

		}

		// 初始化数据
		public void initView() {
			if (isUseInvoice.equals("0")) {
				vip_tv_isUseInvoice.setVisibility(View.VISIBLE);
			}
			vip_name.setText(jsonScanRefuel.getStationName());
			// The distance arrives in metres and is shown in kilometres, rounded half-up to two
			// places. For example, 1234 becomes 1.234, which is shown as "1.23km".
			double disKm = jsonScanRefuel.getDistance() / 1000.0;
			BigDecimal b = new BigDecimal(disKm);
			double disKmF = b.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			vip_distance.setText("距您" + disKmF + "km");
			// Defaults to 93#(92#) and the first listed price. If the saved user oil type is 2 to
			// 5, that label is used and its price is searched, with the last match winning. If no
			// entry matches, the first entry's price stays.
			String type = "93#(92#)";
			String price = jsonScanRefuel.getOilPriceList().get(0).getPrice();
			pricelist = jsonScanRefuel.getOilPriceList();
			gunlist = jsonScanRefuel.getGunList();
			if (StaticUser.getStaticUser().getOiltype() != null) {

				if (StaticUser.getStaticUser().getOiltype().equals("2")) {
					type = "93#(92#)";
					for (int i = 0; i < pricelist.size(); i++) {
						System.out.println(pricelist.size()+" ");
						System.out.println(pricelist.size()+" "+pricelist.get(i).getOilType());
						if (pricelist.get(i).getOilType().equals("2")) {
							price = pricelist.get(i).getPrice();

						}
					}

				} else if (StaticUser.getStaticUser().getOiltype().equals("3")) {
					type = "97#(95#)";
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("3")) {
							price = pricelist.get(i).getPrice();

						}
					}

				} else if (StaticUser.getStaticUser().getOiltype().equals("4")) {
					type = "98#";
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("4")) {
							price = pricelist.get(i).getPrice();

						}
					}

				} else if (StaticUser.getStaticUser().getOiltype().equals("5")) {
					type = "0#";
					for (int i = 0; i < pricelist.size(); i++) {
						if (pricelist.get(i).getOilType().equals("5")) {
							price = pricelist.get(i).getPrice();

						}
					}

				}
			}
			vip_oiltype.setCursorVisible(true);
			vip_oiltype.setText(type);
			vip_unitprice.setText(price + "元/L");
		}

	}

	/**
	 * Creates an order from the form and routes the user by the reply's status.
	 */
	class GenConsumerOrderTask extends
			AsyncTask<String, Integer, Boolean> {
		private JSONObject json;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;

			try {
				String url = Url.url_base + "appVoucher_genConsumerOrder";

				// Turns the shown label back into its code; any unrecognised text falls back to
				// "2".
				String str_oiltype = "2";
				if (vip_oiltype.getText().equals("93#(92#)")) {
					str_oiltype = "2";
				} else if (vip_oiltype.getText().equals("97#(95#)")) {
					str_oiltype = "3";
				} else if (vip_oiltype.getText().equals("98#")) {
					str_oiltype = "4";
				} else if (vip_oiltype.getText().equals("0#")) {
					str_oiltype = "5";
				}
				BasicNameValuePair localUserId = new BasicNameValuePair(
						"userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair localOilType = new BasicNameValuePair(
						"oilType", str_oiltype);
				BasicNameValuePair localStationId = new BasicNameValuePair(
						"stationId", jsonScanRefuel.getStationId());
				BasicNameValuePair localConsumeMoney = new BasicNameValuePair(
						"userConsume.consumeMoney", vip_price.getText()
								.toString());
				BasicNameValuePair localVipStatus = new BasicNameValuePair(
						"userConsume.vipStatus", "0");
				// Created every time, but the invoice pairs are posted only when isCheckInvoice is
				// 1, and the signing map below adds them under the same condition.
				BasicNameValuePair localIsInvoice = new BasicNameValuePair(
						"userConsume.isInvoice", "1");
				BasicNameValuePair localInvoiceTitle = new BasicNameValuePair(
						"userConsume.invoiceTitle", vip_setInvoice.getText()
								.toString());
				BasicNameValuePair localCarnum = new BasicNameValuePair(
						"userConsume.carnum", vip_setcarnum.getText()
								.toString());
				BasicNameValuePair localUserVoucher = new BasicNameValuePair(
						"userVoucher", params[0]);
				BasicNameValuePair localPaySource = new BasicNameValuePair(
						"userConsume.paySource", "0");
				BasicNameValuePair localPayWay = new BasicNameValuePair(
						"userConsume.payWay", "4");

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				map.put("oilType", str_oiltype);
				map.put("stationId", jsonScanRefuel.getStationId());
				map.put("userConsume.consumeMoney", vip_price.getText()
						.toString());
				map.put("userVoucher", params[0]);
				map.put("userConsume.vipStatus", "0");
				map.put("userConsume.carnum", vip_setcarnum.getText()
						.toString());
				map.put("userConsume.paySource", "0");
				map.put("userConsume.payWay", "4");
				map.put("sig", Constants.APPAPIKey);

				if (isCheckInvoice == 1) {
					map.put("userConsume.isInvoice", "1");
					map.put("userConsume.invoiceTitle", vip_setInvoice.getText()
							.toString());
				}
				map.put("sig", Constants.APPAPIKey);
				BasicNameValuePair localSig = new BasicNameValuePair("auth", ConfigData.genSigApp(map));
			
				// The chosen pair list must match the keys signed above, which is why the invoice
				// fields are both signed and posted only in the invoice branch.
				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, localUserId,
							localOilType, localUserVoucher, localStationId,
							localVipStatus, localPaySource, localConsumeMoney, localIsInvoice,
							localCarnum, localPayWay, localInvoiceTitle,
							localSig);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, localUserId,
							localOilType, localUserVoucher, localStationId,
							localVipStatus, localPaySource, localConsumeMoney,
							localCarnum, localPayWay, localSig);

				}

				System.out.println(contentJsonData);
				bean = JsonUtils
						.parseObjectFromJson(contentJsonData,
								JsonGenConsumerOrderBean.class);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			return success;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// Status "1" opens the money payment screen with the order id and the amount. Status
			// "2" offers buying vouchers or paying directly. Status "3" opens the voucher payment
			// screen. Status "4" and any other value only show a toast. Both payment routes also
			// publish the bean and buyWay "Vip" through StaticUser.
			if (result == true) {

				if(bean.getStatus().equals("1")){
					Intent intent=new Intent(VipAppointmentActivity.this,UseMoneyBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume().getId());
					intent.putExtra("origin_price", vip_price.getText().toString().trim());
					intent.putExtra("JsonGenConsumerOrderBean", bean);
					StaticUser.buyWay="Vip";
					StaticUser.bean=bean;
					startActivity(intent);
				}else if(bean.getStatus().equals("2")){
					mDialog=BaseDialog.getDialog(VipAppointmentActivity.this, "提示", "没有足够的团购券", "去购买团购券", goBuyVoucher, "直接支付", goBuy);
					mDialog.show();
				}else if(bean.getStatus().equals("3")){
					Intent intent=new Intent(getApplicationContext(),UseVoucherBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume().getId());
					intent.putExtra("JsonGenConsumerOrderBean", bean);
					StaticUser.buyWay="Vip";
					StaticUser.bean=bean;
					startActivity(intent);
				}else if(bean.getStatus().equals("4")){
					 Toast.makeText(VipAppointmentActivity.this, "不足最低消费", Toast.LENGTH_SHORT).show();
				}else {
					 Toast.makeText(VipAppointmentActivity.this, "请完整填写加油信息", Toast.LENGTH_SHORT).show();
				}
			} else {
				showCustomToast("生成订单失败");
			}
		}

	}

	/**
	 * Sends the same order request as GenConsumerOrderTask, but with the userVoucher value it is
	 * given, and then always goes straight to the money payment screen.
	 */
	class GenDirectPayOrderTask extends
			AsyncTask<String, Integer, Boolean> {
		private JSONObject json;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;

			try {
				String url = Url.url_base + "appVoucher_genConsumerOrder";

				String str_oiltype = "2";
				if (vip_oiltype.getText().equals("93#(92#)")) {
					str_oiltype = "2";
				} else if (vip_oiltype.getText().equals("97#(95#)")) {
					str_oiltype = "3";
				} else if (vip_oiltype.getText().equals("98#")) {
					str_oiltype = "4";
				} else if (vip_oiltype.getText().equals("0#")) {
					str_oiltype = "5";
				}
				BasicNameValuePair localUserId = new BasicNameValuePair(
						"userId", mSharedPreferences.getString("id", ""));
				BasicNameValuePair localOilType = new BasicNameValuePair(
						"oilType", str_oiltype);
				BasicNameValuePair localStationId = new BasicNameValuePair(
						"stationId", jsonScanRefuel.getStationId());
				BasicNameValuePair localConsumeMoney = new BasicNameValuePair(
						"userConsume.consumeMoney", vip_price.getText()
								.toString());
				BasicNameValuePair localVipStatus = new BasicNameValuePair(
						"userConsume.vipStatus", "0");
				BasicNameValuePair localIsInvoice = new BasicNameValuePair(
						"userConsume.isInvoice", "1");
				BasicNameValuePair localInvoiceTitle = new BasicNameValuePair(
						"userConsume.invoiceTitle", vip_setInvoice.getText()
								.toString());
				BasicNameValuePair localCarnum = new BasicNameValuePair(
						"userConsume.carnum", vip_setcarnum.getText()
								.toString());
				BasicNameValuePair localUserVoucher = new BasicNameValuePair(
						"userVoucher", params[0]);
				BasicNameValuePair localPaySource = new BasicNameValuePair(
						"userConsume.paySource", "0");
				BasicNameValuePair localPayWay = new BasicNameValuePair(
						"userConsume.payWay", "4");

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				map.put("oilType", str_oiltype);
				map.put("stationId", jsonScanRefuel.getStationId());
				map.put("userConsume.consumeMoney", vip_price.getText()
						.toString());
				map.put("userVoucher", params[0]);
				map.put("userConsume.vipStatus", "0");
				map.put("userConsume.carnum", vip_setcarnum.getText()
						.toString());
				map.put("userConsume.paySource", "0");
				map.put("userConsume.payWay", "4");
				map.put("sig", Constants.APPAPIKey);

				if (isCheckInvoice == 1) {
					map.put("userConsume.isInvoice", "1");
					map.put("userConsume.invoiceTitle", vip_setInvoice.getText()
							.toString());
				}
				map.put("sig", Constants.APPAPIKey);
				BasicNameValuePair localSig = new BasicNameValuePair("auth", ConfigData.genSigApp(map));
			
				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, localUserId,
							localOilType, localUserVoucher, localStationId,
							localVipStatus, localPaySource, localConsumeMoney, localIsInvoice,
							localCarnum, localPayWay, localInvoiceTitle,
							localSig);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(
							VipAppointmentActivity.this, url, localUserId,
							localOilType, localUserVoucher, localStationId,
							localVipStatus, localPaySource, localConsumeMoney,
							localCarnum, localPayWay, localSig);

				}

				System.out.println(contentJsonData);
				bean = JsonUtils
						.parseObjectFromJson(contentJsonData,
								JsonGenConsumerOrderBean.class);
				// Reading the order id here means a reply without a consume record throws, is
				// caught, and ends in the failure toast rather than opening the payment screen.
				System.out.println(bean.getUseConsume().getId());
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// Unlike the consumer-order task, the reply status is not checked; any parsed reply
			// opens UseMoneyBuy with the order id, the amount and the bean.
			if (result == true) {
				StaticUser.buyWay="Vip";
				StaticUser.bean=bean;
				Intent intent = new Intent(getApplicationContext(),UseMoneyBuy.class);
				intent.putExtra("userConsume.id", bean.getUseConsume().getId());
				intent.putExtra("origin_price", vip_price.getText().toString().trim());
				intent.putExtra("JsonGenConsumerOrderBean", bean);
				startActivity(intent);
				
			} else {
				showCustomToast("生成订单失败");
			}
		}

	}
}
