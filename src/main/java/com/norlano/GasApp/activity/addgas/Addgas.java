/*
 * Runs a one-screen fuel payment order. On start, SearchTask searches a cloud map around the
 * stored location with a 1000 radius, keeps stations flagged as cooperating, and hands the first
 * one's mapId to ScanToRefuelTask. That task fetches the station's guns, the user's cars and
 * invoice titles, and prefills the form. The pickers and pay button then read the shared station
 * response, gun lists and invoice flags from fields, post an order signed over the same fields,
 * and route on the returned status to cash payment, voucher payment, a choice dialog or a message.
 */
package com.norlano.GasApp.activity.addgas;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.norlano.GasApp.activity.voucher.VoucherActivity;
import com.norlano.GasApp.adapter.BVAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.BaseDialog;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Invoice;
import com.norlano.GasApp.bean.MarkerGasStation;
import com.norlano.GasApp.bean.OilGun;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.StationOilPrice;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.bean.UserCar;
import com.norlano.GasApp.bean.json.JsonGenConsumerOrderBean;
import com.norlano.GasApp.bean.json.JsonMarkerGasStation;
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
 * The API-11 target covers the framework ActionBar used in initActionBar, which first appeared at
 * that level.
 */
@TargetApi(11)
public class Addgas extends BaseActivity {

	/**
	 * Built and shown only for order status "2"; both dialog listeners dismiss through this field.
	 */
	BaseDialog mDialog;
	/**
	 * Private preferences file whose "id" entry is posted as userId in every request; a missing
	 * entry sends an empty string.
	 */
	SharedPreferences mSharedPreferences;
	@ViewInject(R.id.addgas_Gone)
	private LinearLayout GoneView;
	@ViewInject(R.id.addgas_Visable)
	private LinearLayout VisView;
	/**
	 * Assigned only in SearchTask.onPreExecute, and ScanToRefuelTask.onPostExecute stops it, so
	 * the scan task relies on SearchTask having started first.
	 */
	private AnimationDrawable animationDrawable;
	@ViewInject(R.id.addgas_loadimage)
	private ImageView LoadImage;
	@ViewInject(R.id.addgas_youzhan)
	private RelativeLayout youzhan;
	@ViewInject(R.id.tv_youzhan)
	private TextView tv_youzhan;
	@ViewInject(R.id.addgas_check)
	private ImageView check;
	@ViewInject(R.id.addgas_youhao)
	private RelativeLayout youhao;
	@ViewInject(R.id.tv_youhao)
	private TextView tv_youhao;
	@ViewInject(R.id.addgas_youqiang)
	private RelativeLayout youqiang;
	@ViewInject(R.id.tv_youqiang)
	private TextView tv_youqiang;
	@ViewInject(R.id.addgas_chepai)
	private TextView chepai;
	@ViewInject(R.id.addgas_ll_check)
	private RelativeLayout addgas_ll_check;
	@ViewInject(R.id.addgas_rl_check)
	private RelativeLayout addgas_rl_check;
	@ViewInject(R.id.addgas_price)
	private EditText addgas_price;
	@ViewInject(R.id.addgas_jiayou)
	private Button jiayou;
	@ViewInject(R.id.addgas_fault)
	private LinearLayout ll_fault;
	private Context ctx;
	private Activity act;
	private KeyboardUtil keyboardUtil;
	@ViewInject(R.id.addgas_scrollview)
	private ScrollView addgas_scrollview;
	@ViewInject(R.id.addgas_set100)
	private Button addgas_set100;
	@ViewInject(R.id.addgas_set200)
	private Button addgas_set200;
	@ViewInject(R.id.addgas_set300)
	private Button addgas_set300;
	/**
	 * Holds whichever picker was opened last; each item listener dismisses through this field
	 * rather than a local.
	 */
	BottomView bv;
	/**
	 * Replaced by the gun list of each station response; the grade picker rebuilds gun from it.
	 */
	List<OilGun> gunlist = new ArrayList<OilGun>();
	@ViewInject(R.id.addgas_rl_chepai)
	private RelativeLayout addgas_rl_chepai;
	@ViewInject(R.id.addgas_setInvoice)
	private TextView setInvoice;

	@ViewInject(R.id.tv_isUseInvoice)
	private TextView tv_isUseInvoice;
	/**
	 * Station's invoice setting as returned by the server; while it is "0" the invoice box cannot
	 * be ticked.
	 */
	String isUseInvoice;
	/**
	 * Gun ids offered by the gun picker for the chosen grade; after a grade pick it becomes the
	 * matching element of gun.
	 */
	List<String> menus_youqiang = new ArrayList<String>();

	/**
	 * Position i pairs with oil type i + 2, both in gun and in the order tasks' label mapping,
	 * e.g. index 1 "97#(95#)" is type 3; the order of these adds must stay in step with both.
	 */
	List<String> type = new ArrayList<String>();

	/**
	 * Four gun-id lists for oil types 2, 3, 4 and 5 in that order, so a grade-picker index selects
	 * its list directly.
	 */
	List<ArrayList<String>> gun = new ArrayList<ArrayList<String>>();

	/**
	 * Cooperating stations in the order the search returned them; index 0 is the default station.
	 */
	List<MarkerGasStation> markerGasStationList;
	List<StationOilPrice> pricelist;
	Boolean isFirstLocation = true;
	/**
	 * Read once when the activity object is built; its oil type picks the default grade and gun.
	 */
	User user = StaticUser.getStaticUser();
	String default_youhao, default_chepai;
	/**
	 * Latest station response; the order tasks take the station id and gun list from it.
	 */
	JsonScanRefuel jsonScanRefuel;

	/**
	 * Overwritten by each order response and passed on to the payment screens.
	 */
	JsonGenConsumerOrderBean bean = new JsonGenConsumerOrderBean();

	/**
	 * 1 while the invoice box is ticked; decides whether invoice fields are signed and posted.
	 */
	int isCheckInvoice = 0;
	int int_selgun = 0;
	/**
	 * Copied from StaticUser at creation; the search centre is sent longitude first, as "Lng,Lat".
	 */
	String Lat, Lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgas);
		ViewUtils.inject(this);
		this.initActionBar();
		ctx = this;
		act = this;
		// The in-app keypad writes into the price field and scrolls the given scroll view.
		keyboardUtil = new KeyboardUtil(act, ctx, addgas_price,
				addgas_scrollview);
		mSharedPreferences = this.getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// Starts at "0" so the invoice box stays inert until a station response says otherwise.
		isUseInvoice = "0";
		Lat = StaticUser.myLat;
		Lng = StaticUser.myLng;
		System.out.println(Lat + "," + Lng);

		type.add("93#(92#)");
		type.add("97#(95#)");
		type.add("98#");
		type.add("0#");

		// Prefills the amount last accepted by clickJiayou.
		addgas_price.setText(StaticUser.myMoney);

		// Starts the chain that loads stations and then the first station's details.
		SearchTask task = new SearchTask();
		task.execute();

		// 输入金额设置为不弹出系统键盘
		addgas_price.setInputType(InputType.TYPE_NULL);

		addgas_price.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏系统键盘
				// Moves to a fixed vertical offset before the in-app keypad opens.
				addgas_scrollview.scrollTo(0, 800);
				keyboardUtil.showKeyboard();
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});
	}

	@OnClick(R.id.addgas_jiayou)
	public void clickJiayou(View v) {
		// Checks run in order: station label, car number, numeric amount, then amount of at least
		// 100. For example "99.5" passes isNumber but is refused, while "150" goes on to the
		// order.
		if (!tv_youzhan.getText().toString().equals("1公里内无合作加油站，请到站使用")) {
			if (chepai.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(), "请添加车牌号",
						Toast.LENGTH_SHORT).show();
			} else {

				if (!StaticUser
						.isNumber(addgas_price.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请正确填写支付金额",
							Toast.LENGTH_SHORT).show();
				} else {

					if (Double.parseDouble(addgas_price.getText().toString()
							.trim()) < 100) {

						Toast.makeText(getApplicationContext(), "支付金额不足最低消费100元~",
								Toast.LENGTH_SHORT).show();
					} else {
						// Saved so the next open of this screen prefills the same amount.
						StaticUser.myMoney = addgas_price.getText().toString()
								.trim();
						// "0" is posted as userVoucher; the direct-pay path posts "1" instead.
						new GenConsumerOrderTask().execute("0");
					}

				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "附近无合作加油站，请到站使用",
					Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.addgas_youzhan)
	public void clickYouzhan(View view) {
		// markerGasStationList is created in SearchTask.onPreExecute, so it exists here even when
		// no station was found.
		ArrayList<String> menu = new ArrayList<String>();
		for (int i = 0; i < markerGasStationList.size(); i++) {
			menu.add(markerGasStationList.get(i).get_name());
		}
		youzhanBottomView(tv_youzhan, menu);
	}

	@OnClick(R.id.addgas_youhao)
	public void clickYouhao(View view) {
		youhaoBottomView(tv_youhao, type);
	}

	@OnClick(R.id.addgas_youqiang)
	public void clickYouqiang(View view) {
		// Passes the current reference, which a grade pick may have swapped for an element of gun.
		youqiangBottomView(tv_youqiang, menus_youqiang);
	}

	@OnClick(R.id.addgas_set100)
	public void click100(View v) {
		// Only the chosen preset is highlighted; a typed amount leaves the highlights as they
		// were.
		addgas_set100.setBackgroundResource(R.drawable.selmoney_true);
		addgas_set200.setBackgroundResource(R.drawable.selmoney_false);
		addgas_set300.setBackgroundResource(R.drawable.selmoney_false);
		addgas_price.setText("100");
	}

	@OnClick(R.id.addgas_set200)
	public void click200(View v) {
		addgas_set100.setBackgroundResource(R.drawable.selmoney_false);
		addgas_set200.setBackgroundResource(R.drawable.selmoney_true);
		addgas_set300.setBackgroundResource(R.drawable.selmoney_false);
		addgas_price.setText("200");
	}

	@OnClick(R.id.addgas_set300)
	public void click300(View v) {
		addgas_set100.setBackgroundResource(R.drawable.selmoney_false);
		addgas_set200.setBackgroundResource(R.drawable.selmoney_false);
		addgas_set300.setBackgroundResource(R.drawable.selmoney_true);
		addgas_price.setText("300");
	}

	@OnClick(R.id.addgas_rl_chepai)
	public void clickRlChepai(View v) {
		Intent intent = new Intent(getApplicationContext(), CarNumList.class);
		// Request code 2 matches the car-number branch in onActivityResult.
		startActivityForResult(intent, 2);
	}

	@OnClick(R.id.addgas_setInvoice)
	public void clickSetInvoice(View view) {
		Intent intent = new Intent(getApplicationContext(),
				InvoiceActivity.class);
		// Request code 3 matches the invoice-title branch in onActivityResult.
		startActivityForResult(intent, 3);

	}

	@OnClick(R.id.addgas_check)
	public void clickIvCheck(View v) {
		// Ignored while the station's invoice setting is "0"; otherwise each tap flips
		// isCheckInvoice between 0 and 1 and shows or hides the invoice row.
		if (!isUseInvoice.equals("0")) {
			if (isCheckInvoice == 0) {
				addgas_rl_check.setVisibility(View.VISIBLE);
				check.setBackgroundResource(R.drawable.orange_check);

				isCheckInvoice = 1;

			} else {
				if (isCheckInvoice == 1) {
					addgas_rl_check.setVisibility(View.GONE);
					check.setBackgroundResource(R.drawable.gray_check);
					isCheckInvoice=0;
				}

			}
		}

	}

	@OnClick(R.id.addgas_ll)
	public void clickll(View v) {
		// Tapping the page background hides both the system keyboard and the in-app keypad and
		// returns to the top.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏系统键盘

		addgas_scrollview.fullScroll(ScrollView.FOCUS_UP);
		keyboardUtil.hideKeyboard();

	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the in-app keypad; back leaves the screen only when the
		// keypad is hidden.
		if (keyboardUtil.getShown()) {
			addgas_scrollview.fullScroll(ScrollView.FOCUS_UP);
			keyboardUtil.hideKeyboard();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 2 and 3 keep the current text when the child returns an empty string; code 1
		// writes whatever comes back.
		if (requestCode == 1) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			chepai.setText(result);
		} else if (requestCode == 2) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (!"".equals(result))
				chepai.setText(result);
		} else if (requestCode == 3) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (!"".equals(result))
				setInvoice.setText(result);

		}
	}

	/**
	 * Posts a consumer order built from the form; params[0] is the userVoucher value.
	 */
	class GenConsumerOrderTask extends AsyncTask<String, Integer, Boolean> {

		private JSONObject json;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appVoucher_genConsumerOrder";
				String gunId = null;

				// Matches the gun label text against each gun's id; the last match wins and gunId
				// stays null when none matches.
				for (int i = 0; i < jsonScanRefuel.getGunList().size(); i++) {
					if (jsonScanRefuel.getGunList().get(i).getOilGunId()
							.equals(tv_youqiang.getText().toString().trim())) {
						gunId = jsonScanRefuel.getGunList().get(i).getId();
					}
				}
				String str_oiltype;
				// Maps the grade label back to its oil type, e.g. "98#" gives "4"; any other label
				// gives "0".
				if (tv_youhao.getText().toString().equals("93#(92#)")) {
					str_oiltype = "2";
				} else if (tv_youhao.getText().toString().equals("97#(95#)")) {
					str_oiltype = "3";

				} else if (tv_youhao.getText().toString().equals("98#")) {
					str_oiltype = "4";
				} else if (tv_youhao.getText().toString().equals("0#")) {
					str_oiltype = "5";
				} else {
					str_oiltype = "0";
				}

				NameValuePair nv1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));

				NameValuePair nv2 = new BasicNameValuePair("oilType", str_oiltype);
				NameValuePair nv3 = new BasicNameValuePair("stationId",
						jsonScanRefuel.getStationId());
				// nv6 and nv11 are always built but only posted when the invoice box is ticked.
				NameValuePair nv4 = new BasicNameValuePair(
						"userConsume.oilGun.id", gunId);
				NameValuePair nv5 = new BasicNameValuePair(
						"userConsume.consumeMoney", addgas_price.getText()
								.toString());
				NameValuePair nv6 = new BasicNameValuePair(
						"userConsume.isInvoice", "1");
				NameValuePair nv7 = new BasicNameValuePair(
						"userConsume.carnum", chepai.getText()
								.toString());
				NameValuePair nv8 = new BasicNameValuePair("userConsume.payWay",
						"3");

				NameValuePair nv9 = new BasicNameValuePair(
						"userConsume.paySource", "0");
				NameValuePair nv10 = new BasicNameValuePair("userVoucher",
						params[0]);

				NameValuePair nv11 = new BasicNameValuePair(
						"userConsume.invoiceTitle", setInvoice.getText()
								.toString());

				// The signed map mirrors the posted fields, adding the invoice keys only when
				// ticked, so it holds exactly what is sent plus "sig" set to the API key.
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("userId", mSharedPreferences.getString("id", ""));
				params1.put("oilType", str_oiltype);
				params1.put("stationId", jsonScanRefuel.getStationId());
				params1.put("userConsume.oilGun.id", gunId);
				params1.put("userConsume.consumeMoney", addgas_price.getText()
						.toString());
				params1.put("userConsume.carnum", chepai.getText().toString());
				params1.put("userConsume.payWay", "3");
				params1.put("userConsume.paySource", "0");
				params1.put("userVoucher", params[0]);
				if (isCheckInvoice == 1) {
					params1.put("userConsume.isInvoice", "1");
					params1.put("userConsume.invoiceTitle", setInvoice.getText()
							.toString());
				}

				params1.put("sig", Constants.APPAPIKey);
				NameValuePair nv12 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(params1));
				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(Addgas.this,
							url, nv1, nv2, nv3, nv4, nv5, nv6, nv7, nv8, nv9,
							nv10, nv11, nv12);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(Addgas.this,
							url, nv1, nv2, nv3, nv4, nv5, nv7, nv8, nv9, nv10,
							nv12);
				}

				System.out.println(contentJsonData);

				// Any exception from posting or parsing lands in the catch and returns false.
				bean = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonGenConsumerOrderBean.class);

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				// Status "1" goes to cash payment, "2" asks the user, "3" goes to voucher payment,
				// "4" reports the minimum spend, and anything else asks for a complete form.
				if (bean.getStatus().equals("1")) {
					// 使用现金支付
					Intent intent = new Intent(Addgas.this, UseMoneyBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume()
							.getId());
					intent.putExtra("origin_price", addgas_price.getText()
							.toString().trim());
					intent.putExtra("JsonGenConsumerOrderBean", bean);
					// Statics let the payment screens find the order and payment way.
					StaticUser.buyWay = "UseMoneyBuy";
					StaticUser.bean = bean;
					startActivity(intent);
				} else if (bean.getStatus().equals("2")) {
					// 弹出对话框

					mDialog = BaseDialog.getDialog(Addgas.this, "提示",
							"没有足够的团购券", "去购买团购券", goBuyVoucher, "直接支付", goBuy);
					mDialog.show();
				} else if (bean.getStatus().equals("3")) {
					// 使用团购券支付
					Intent intent = new Intent(getApplicationContext(),
							UseVoucherBuy.class);
					intent.putExtra("userConsume.id", bean.getUseConsume()
							.getId());
					intent.putExtra("JsonGenConsumerOrderBean", bean);
					StaticUser.bean = bean;
					StaticUser.buyWay = "UseVoucherBuy";

					startActivity(intent);

				} else if (bean.getStatus().equals("4")) {

					showCustomToast("不足最低消费");

				} else {
					Toast.makeText(Addgas.this, "请完整填写加油信息",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// A failed request reveals the fault layout instead of a message.
				ll_fault.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Marks the buy-then-use flow in StaticUser before opening the voucher screen.
	 */
	DialogInterface.OnClickListener goBuyVoucher = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(getApplicationContext(),
					VoucherActivity.class);
			StaticUser.buyWay = "BuyVoucher&Use";
			startActivity(intent);
			mDialog.dismiss();
		}
	};
	/**
	 * Reposts the same order with userVoucher "1" and routes straight to cash payment.
	 */
	DialogInterface.OnClickListener goBuy = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			GenDirectPayOrderTask task = new GenDirectPayOrderTask();
			task.execute("1");
			mDialog.dismiss();

		}
	};

	/**
	 * Builds the same signed request as GenConsumerOrderTask; on success it opens cash payment
	 * without reading the status.
	 */
	class GenDirectPayOrderTask extends AsyncTask<String, Integer, Boolean> {

		private JSONObject json;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appVoucher_genConsumerOrder";
				String gunId = null;

				for (int i = 0; i < jsonScanRefuel.getGunList().size(); i++) {
					if (jsonScanRefuel.getGunList().get(i).getOilGunId()
							.equals(tv_youqiang.getText().toString().trim())) {
						gunId = jsonScanRefuel.getGunList().get(i).getId();
					}
				}
				String str_oiltype;
				if (tv_youhao.getText().toString().equals("93#(92#)")) {
					str_oiltype = "2";
				} else if (tv_youhao.getText().toString().equals("97#(95#)")) {
					str_oiltype = "3";

				} else if (tv_youhao.getText().toString().equals("98#")) {
					str_oiltype = "4";
				} else if (tv_youhao.getText().toString().equals("0#")) {
					str_oiltype = "5";
				} else {
					str_oiltype = "0";
				}

				NameValuePair nv1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				NameValuePair nv2 = new BasicNameValuePair("oilType", str_oiltype);
				NameValuePair nv3 = new BasicNameValuePair("stationId",
						jsonScanRefuel.getStationId());
				NameValuePair nv4 = new BasicNameValuePair(
						"userConsume.oilGun.id", gunId);
				NameValuePair nv5 = new BasicNameValuePair(
						"userConsume.consumeMoney", addgas_price.getText()
								.toString());
				NameValuePair nv6 = new BasicNameValuePair(
						"userConsume.isInvoice", "1");
				NameValuePair nv7 = new BasicNameValuePair(
						"userConsume.carnum", chepai.getText()
								.toString());
				NameValuePair nv8 = new BasicNameValuePair("userConsume.payWay",
						"3");

				NameValuePair nv9 = new BasicNameValuePair(
						"userConsume.paySource", "0");
				NameValuePair nv10 = new BasicNameValuePair("userVoucher",
						params[0]);
				NameValuePair nv11 = new BasicNameValuePair(
						"userConsume.invoiceTitle", setInvoice.getText()
								.toString());

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("userId", mSharedPreferences.getString("id", ""));
				params1.put("oilType", str_oiltype);
				params1.put("stationId", jsonScanRefuel.getStationId());
				params1.put("userConsume.oilGun.id", gunId);
				params1.put("userConsume.consumeMoney", addgas_price.getText()
						.toString());
				params1.put("userConsume.carnum", chepai.getText().toString());
				params1.put("userConsume.payWay", "3");
				params1.put("userConsume.paySource", "0");
				params1.put("userVoucher", params[0]);

				if (isCheckInvoice == 1) {
					params1.put("userConsume.isInvoice", "1");
					params1.put("userConsume.invoiceTitle", setInvoice.getText()
							.toString());
				}
				params1.put("sig", Constants.APPAPIKey);
				NameValuePair nv12 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(params1));
				if (isCheckInvoice == 1) {
					contentJsonData = HttpUtils.postByHttpClient(Addgas.this,
							url, nv1, nv2, nv3, nv4, nv5, nv6, nv7, nv8, nv9,
							nv10, nv11, nv12);
				} else {
					contentJsonData = HttpUtils.postByHttpClient(Addgas.this,
							url, nv1, nv2, nv3, nv4, nv5, nv7, nv8, nv9, nv10,
							nv12);
				}

				bean = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonGenConsumerOrderBean.class);
				// If the parsed bean has no useConsume this throws, the catch returns false, and
				// the failure toast shows.
				System.out.println(bean.getUseConsume().getId());

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				//使用现金支付
				StaticUser.buyWay = "UseMoneyBuy";
				StaticUser.bean = bean;
				Intent intent = new Intent(getApplicationContext(),
						UseMoneyBuy.class);
				intent.putExtra("userConsume.id", bean.getUseConsume().getId());

				intent.putExtra("origin_price", addgas_price.getText()
						.toString().trim());
				intent.putExtra("JsonGenConsumerOrderBean", bean);

				startActivity(intent);

			} else {
				showCustomToast("生成订单失败");
			}

		}
	}

	/**
	 * Loads one station's details from its mapId; run for the first found station and again for
	 * each station pick.
	 */
	class ScanToRefuelTask extends AsyncTask<String, Integer, Boolean> {

		private JSONObject json;
		String contentJsonData = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// The trailing "?" stays in the URL while the fields go in the POST body.
				String url = Url.url_base + "appConsume_scanToRefuel?";
				NameValuePair nv1 = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				NameValuePair nv2 = new BasicNameValuePair("mapId", params[0]);
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("userId", mSharedPreferences.getString("id", ""));
				params1.put("mapId", params[0]);
				params1.put("sig", Constants.APPAPIKey);
				NameValuePair nv3 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(params1));

				contentJsonData = HttpUtils.postByHttpClient(Addgas.this, url,
						nv1, nv2, nv3);
				System.out.println("scan == " + contentJsonData);
				jsonScanRefuel = JsonUtils.parseObjectFromJson(contentJsonData,
						JsonScanRefuel.class);

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			// Stops the spinner started by SearchTask, hiding the loading panel whatever the
			// outcome.
			animationDrawable.stop();

			GoneView.setVisibility(View.GONE);

			if (result) {

				// isUseInvoice keeps its initial "0" until this response arrives. With "0",
				// clickIvCheck does nothing, and a box ticked at another station is unticked.
				isUseInvoice = jsonScanRefuel.getIsUseInvoice();
				if (isUseInvoice.equals("0")) {
					tv_isUseInvoice.setVisibility(View.VISIBLE);
					addgas_rl_check.setVisibility(View.GONE);
					check.setBackgroundResource(R.drawable.gray_check);
					isCheckInvoice = 0;

				}
				if (jsonScanRefuel.getUsercarList().size() > 0) {

					// Sorts by update time, newest first, so the most recently updated car becomes
					// the default plate.
					Collections.sort(jsonScanRefuel.getUsercarList(),
							new Comparator<UserCar>() {

								@Override
								public int compare(UserCar arg0, UserCar arg1) {

									return arg1.getUpdateTime().compareTo(
											arg0.getUpdateTime());
								}
							});

					chepai.setText(jsonScanRefuel.getUsercarList().get(0)
							.getCarnum());
				}
				if (jsonScanRefuel.getUserInvoiceList().size() > 0) {
					// 默认设置为第一张
					Collections.sort(jsonScanRefuel.getUserInvoiceList(),
							new Comparator<Invoice>() {

								@Override
								public int compare(Invoice arg0, Invoice arg1) {
									return arg1.getUpdateTime().compareTo(
											arg0.getUpdateTime());
								}
							});

					setInvoice.setText(jsonScanRefuel.getUserInvoiceList()
							.get(0).getTitle());
				}
				gunlist = jsonScanRefuel.getGunList();

				// An oil type outside "2" to "5" leaves the grade label unchanged.
				if (user.getOiltype().equals("2")) {
					tv_youhao.setText("93#(92#)");
				}
				if (user.getOiltype().equals("3")) {
					tv_youhao.setText("97#(95#)");
				}
				if (user.getOiltype().equals("4")) {
					tv_youhao.setText("98#");
				}
				if (user.getOiltype().equals("5")) {
					tv_youhao.setText("0#");
				}

				int i;
				// 加载油枪
				ArrayList<String> s2 = new ArrayList<String>();

				// Appends lists for types 2 to 5 in that order, matching the grade picker's
				// indices.
				for (i = 0; i < gunlist.size(); i++) {
					if (gunlist.get(i).getOilType() == 2) {
						s2.add(gunlist.get(i).getOilGunId());
					}
				}
				gun.add(s2);

				ArrayList<String> s3 = new ArrayList<String>();
				for (i = 0; i < gunlist.size(); i++) {
					if (gunlist.get(i).getOilType() == 3) {
						s3.add(gunlist.get(i).getOilGunId());
					}
				}
				gun.add(s3);

				ArrayList<String> s4 = new ArrayList<String>();

				for (i = 0; i < gunlist.size(); i++) {
					if (gunlist.get(i).getOilType() == 4) {
						s4.add(gunlist.get(i).getOilGunId());
					}
				}
				gun.add(s4);

				ArrayList<String> s5 = new ArrayList<String>();

				for (i = 0; i < gunlist.size(); i++) {
					if (gunlist.get(i).getOilType() == 5) {
						s5.add(gunlist.get(i).getOilGunId());
					}
				}
				gun.add(s5);

				// Offers every gun of the user's type; the label ends on the last match. With user
				// type "3" and guns A(3), B(2), C(3), the menu is A, C and the label shows C.
				menus_youqiang.clear();
				tv_youqiang.setText("");
				for (i = 0; i < gunlist.size(); i++) {
					if (user.getOiltype().equals(
							gunlist.get(i).getOilType() + "")) {
						tv_youqiang.setText(gunlist.get(i).getOilGunId());
						menus_youqiang.add(gunlist.get(i).getOilGunId());
					}

				}

			} else {
				// Failure shows the fault layout with the form left as it was.
				ll_fault.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Finds cooperating stations near the stored location and, in onPostExecute, starts the scan
	 * for the nearest listed one.
	 */
	class SearchTask extends AsyncTask<String, Integer, Boolean> {
		private JSONObject json;

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the background work, so onPostExecute can read its
			// size even after a failed request.
			markerGasStationList = new ArrayList<MarkerGasStation>();

			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_aMap_cloud + "/datasearch/around?";

				NameValuePair nv1 = new BasicNameValuePair("tableid",
						"YOUR_AMAP_TABLE_ID");
				NameValuePair nv2 = new BasicNameValuePair("center", Lng + ","
						+ Lat);
				// Radius of 1000, sent with page 1 and the sort rule "_distanck".
				NameValuePair nv3 = new BasicNameValuePair("radius", "1000");

				NameValuePair nv6 = new BasicNameValuePair("page", "1");
				NameValuePair nv7 = new BasicNameValuePair("key",
						"YOUR_AMAP_KEY");
				NameValuePair nv8 = new BasicNameValuePair("sortrule",
						"_distanck");
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("tableid", "YOUR_AMAP_TABLE_ID");
				params1.put("center", Lng + "," + Lat);
				params1.put("radius", "1000");
				params1.put("page", "1");
				params1.put("key", "YOUR_AMAP_KEY");
				params1.put("sortrule", "_distanck");
				NameValuePair nv = new BasicNameValuePair("sig",
						ConfigData.genSig(params1));
				String contentJsonData = HttpUtils.postByHttpClient(Addgas.this,
						url, nv1, nv2, nv3, nv8, nv6, nv7, nv);

				JsonMarkerGasStation jsonMarkerGasStation = JsonUtils
						.parseObjectFromJson(contentJsonData,
								JsonMarkerGasStation.class);
				// Keeps only entries whose isCooperate is "1".
				for (int i = 0; i < jsonMarkerGasStation.getDatas().size(); i++) {
					if (jsonMarkerGasStation.getDatas().get(i)
							.getIsCooperate().equals("1")) {
						markerGasStationList.add(jsonMarkerGasStation.getDatas()
								.get(i));
					}
				}
				// Malformed JSON throws here, so the task returns false.
				json = new JSONObject(contentJsonData);
				if (contentJsonData.equals("")) {
					return false;
				} else
					return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();

			// The boolean result is ignored; the list size alone decides whether a station is
			// loaded.
			if (markerGasStationList.size() > 0) {
				tv_youzhan
						.setText(markerGasStationList.get(0).get_name());

				ScanToRefuelTask task = new ScanToRefuelTask();
				task.execute(markerGasStationList.get(0).getMapId());
			} else {
				// With no station, the spinner stops and ScanToRefuelTask never runs, so
				// jsonScanRefuel stays unset.
				animationDrawable.stop();
				GoneView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Shows the station names; a pick updates the label and reloads that station's details.
	 */
	private void youzhanBottomView(final TextView tv, final List<String> menus) {
		bv = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.bottom_view);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);

		ListView lv_menu_list = (ListView) bv.getView().findViewById(
				R.id.lv_list);
		BVAdapter adapter = new BVAdapter(this, menus);

		lv_menu_list.setAdapter(adapter);

		lv_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes markerGasStationList directly. This works because clickYouzhan builds
				// the menu from that list in the same order. Picking a station reloads its data.
				tv.setText(menus.get(arg2));
				bv.dismissBottomView();

				ScanToRefuelTask task = new ScanToRefuelTask();
				task.execute(markerGasStationList.get(arg2).getMapId());

			}
		});
	}

	/**
	 * Shows the grade labels; a pick rebuilds gun from gunlist and moves the gun menu to that
	 * grade's list.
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

		lv_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv.setText(menus.get(arg2));
				bv.dismissBottomView();
				// Cleared so the four lists start again at indices 0 to 3.
				gun.clear();

				ArrayList<String> s2 = new ArrayList<String>();
				if (gunlist != null) {
					int i;

					for (i = 0; i < gunlist.size(); i++) {
						if (gunlist.get(i).getOilType() == 2) {
							s2.add(gunlist.get(i).getOilGunId());
						}
					}
					gun.add(s2);

					ArrayList<String> s3 = new ArrayList<String>();
					for (i = 0; i < gunlist.size(); i++) {
						if (gunlist.get(i).getOilType() == 3) {
							s3.add(gunlist.get(i).getOilGunId());
						}
					}
					gun.add(s3);

					ArrayList<String> s4 = new ArrayList<String>();

					for (i = 0; i < gunlist.size(); i++) {
						if (gunlist.get(i).getOilType() == 4) {
							s4.add(gunlist.get(i).getOilGunId());
						}
					}
					gun.add(s4);

					ArrayList<String> s5 = new ArrayList<String>();

					for (i = 0; i < gunlist.size(); i++) {
						if (gunlist.get(i).getOilType() == 5) {
							s5.add(gunlist.get(i).getOilGunId());
						}
					}
					gun.add(s5);
				}

				menus_youqiang.clear();
				// Selects the grade's guns by picker index; e.g. "98#" at index 2 takes the type-4
				// list, then the label shows its first gun or goes empty.
				menus_youqiang = gun.get(arg2);

				if (menus_youqiang.size() > 0) {
					tv_youqiang.setText(menus_youqiang.get(0));
				}else{
					tv_youqiang.setText("");

				}

			}
		});
	}

	private void youqiangBottomView(final TextView tv, final List<String> menus) {
		bv = new BottomView(this, R.style.BottomViewTheme_Defalut,
				R.layout.bottom_view);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);

		ListView lv_menu_list = (ListView) bv.getView().findViewById(
				R.id.lv_list);
		BVAdapter adapter = new BVAdapter(this, menus);

		lv_menu_list.setAdapter(adapter);
		lv_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv.setText(menus.get(arg2));
				// The picked position is kept, while the posted gun id comes from the label text.
				int_selgun = arg2;
				bv.dismissBottomView();
			}
		});
	}

	/**
	 * Replaces the title with a custom bar whose return icon finishes the activity.
	 */
	private void initActionBar() {
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {

			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_layout, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);

			actionBar.setCustomView(v, layout);

			TextView tv = ((TextView) v.findViewById(R.id.actionbar_content));
			tv.setText("一键支付");

			ImageView im = ((ImageView) v.findViewById(R.id.actionbar_return));
			im.setBackgroundResource(R.drawable.returnbtn);

			im.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Addgas.this.finish();
				}
			});
		}
	}

}
