/*
 * Shows vouchers on a four-page ViewPager with four tab labels, and lets the user switch city from
 * a bottom sheet. onCreate picks cityId from the user's city or a fixed default, lets an intent
 * extra override it, starts VoucherListTask, and links tab clicks with page changes.
 * VoucherListTask posts cityId, plus userId when known, with an auth signature, and fills the
 * pager from four voucher lists. Tapping the title area opens the sheet, where FindCityListTask
 * loads the cities; choosing one updates cityId and rightTitle and runs VoucherListTask again.
 * VoucherListTask parses into its own json field, while FindCityListTask writes the activity's
 * json field.
 */
package com.norlano.GasApp.activity.voucher;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlano.GasApp.adapter.BVAdapter;
import com.norlano.GasApp.adapter.Voucher_Adapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.City;
import com.norlano.GasApp.bean.StaticUser;
import com.norlano.GasApp.bean.User;
import com.norlano.GasApp.bean.Voucher;
import com.norlano.GasApp.bean.json.JsonVoucher;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.veldevex.sa.bv.BottomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VoucherActivity extends BaseActivity {

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.textView1)
	private TextView textView1;
	@ViewInject(R.id.textView2)
	private TextView textView2;
	@ViewInject(R.id.textView3)
	private TextView textView3;
	@ViewInject(R.id.textView4)
	private TextView textView4;
	/**
	 * Holds the four inflated page views in tab order, so page n matches textView(n+1) and pager
	 * position n.
	 */
	private List<View> lists;
	@ViewInject(R.id.VoucherActivity_loadimage)
	private ImageView LoadImage;
	@ViewInject(R.id.VoucherActivity_Gone)
	private LinearLayout GoneView;
	@ViewInject(R.id.VoucherActivity_Visable)
	private LinearLayout VisView;
	private AnimationDrawable animationDrawable;
	private User user;
	private Voucher_Adapter mAdapter;
	int loadimageCount = 1;
	@ViewInject(R.id.voucher_fault)
	private LinearLayout ll_fault;

	private BottomView bvCity;
	private ListView lvMenu;
	private TextView rightTitle;
	private List<City> cityList;
	private String cityId;
	private JSONObject json;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		// initActionBar assigns rightTitle, which VoucherListTask's onPostExecute writes to, so it
		// has to run before the task starts.
		initActionBar();
		ViewUtils.inject(this);
		
		lists = new ArrayList<View>();
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager1, null));
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager2, null));
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager3, null));
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager4, null));
		
		//设置全局变量
		user = StaticUser.staticUser;
		//设置cityId
		if(user.getId()==null||user.getId().equals("")||user.getCity()==null||user.getCity().equals("")){
			// Falls back to a fixed city id when there is no stored user id or city.
			cityId = "510100";
		}else{
			cityId = user.getCity();
		}
		
		Bundle bundle = getIntent().getExtras();
		// Any extras bundle overrides the choice above; if the bundle has no "cityId" key,
		// getString returns null and cityId becomes null.
		if(bundle != null){
			cityId = bundle.getString("cityId");
		}
		System.out.println("cityId == "+cityId);
		// The task's results are posted to the UI thread, so they arrive only after onCreate
		// returns, and the listeners set below are already in place by then.
		VoucherListTask mTask = new VoucherListTask();
		mTask.execute();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Highlights the selected page's label with the bg_voucherpager drawable and
				// orange text, and resets the other three to a grey background and grey text. For
				// example, swiping to page 2 highlights textView3 and greys out textView1,
				// textView2 and textView4.
				switch (arg0) {
				case 0:

					textView1.setBackgroundResource(R.drawable.bg_voucherpager);
					textView1.setTextColor(Color.parseColor("#e77e23"));
					textView2.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView2.setTextColor(Color.parseColor("#666666"));
					textView3.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView3.setTextColor(Color.parseColor("#666666"));
					textView4.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView4.setTextColor(Color.parseColor("#666666"));

					break;
				case 1:

					textView2.setBackgroundResource(R.drawable.bg_voucherpager);
					textView2.setTextColor(Color.parseColor("#e77e23"));
					textView1.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView1.setTextColor(Color.parseColor("#666666"));
					textView3.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView3.setTextColor(Color.parseColor("#666666"));
					textView4.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView4.setTextColor(Color.parseColor("#666666"));

					break;
				case 2:

					textView3.setBackgroundResource(R.drawable.bg_voucherpager);
					textView3.setTextColor(Color.parseColor("#e77e23"));
					textView2.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView2.setTextColor(Color.parseColor("#666666"));
					textView1.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView1.setTextColor(Color.parseColor("#666666"));
					textView4.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView4.setTextColor(Color.parseColor("#666666"));

					break;
				case 3:
					textView4.setBackgroundResource(R.drawable.bg_voucherpager);
					textView4.setTextColor(Color.parseColor("#e77e23"));
					textView2.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView2.setTextColor(Color.parseColor("#666666"));
					textView3.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView3.setTextColor(Color.parseColor("#666666"));
					textView1.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView1.setTextColor(Color.parseColor("#666666"));
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 设置监听器
		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});

		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				viewPager.setCurrentItem(1);
			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				viewPager.setCurrentItem(2);
			}
		});
		textView4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				viewPager.setCurrentItem(3);
			}
		});
	}

	/**
	 * Loads the vouchers for the current cityId; each run needs a new instance because an
	 * AsyncTask can execute only once.
	 */
	class VoucherListTask extends AsyncTask<String, Integer, Boolean> {

		private List<Voucher> list93;
		private List<Voucher> list95;
		private List<Voucher> list98;
		private List<Voucher> list0;
		private JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 加载动画
			animationDrawable = (AnimationDrawable) LoadImage.getBackground();
			animationDrawable.start();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appVoucher_findVoucherList?";
				
				// Reads StaticUser again, so a login that happened after onCreate changes which
				// request is sent.
				user = StaticUser.staticUser;
				
				Map<String, String> map = new HashMap<String, String>();
				NameValuePair pair1 = new BasicNameValuePair("cityId", cityId);
				String contentJsonData = null;
				
				// A logged-in user's id is both posted and signed; otherwise only cityId and auth
				// are sent. In both branches "sig" goes into the signature map but is never
				// posted.
				if(user.getId()!=null&&!user.getId().equals("")){
					NameValuePair pair2 = new BasicNameValuePair("userId",user.getId());
					
					map.put("cityId",cityId);
					System.out.println(" updateCityId == "+cityId);
					map.put("userId",user.getId());
					map.put("sig",Constants.APPAPIKey);
					NameValuePair pair3 = new BasicNameValuePair("auth",ConfigData.genSigApp(map));
					
					contentJsonData = HttpUtils.postByHttpClient(VoucherActivity.this, url, pair1,pair2,pair3);
				}else{
					map.put("cityId",cityId);
					map.put("sig",Constants.APPAPIKey);
					NameValuePair pair3 = new BasicNameValuePair("auth",ConfigData.genSigApp(map));
					contentJsonData = HttpUtils.postByHttpClient(VoucherActivity.this, url, pair1,pair3);
				}
				
				// Parsing here means a reply that is not valid JSON fails in the background and
				// returns false.
				json = new JSONObject(contentJsonData);
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// The animation stops and the loading view hides whatever the result is.
			animationDrawable.stop();
			GoneView.setVisibility(View.GONE);
			if (result) {
				try {
					// A status other than "1" or a JSONException leaves the pager as it was and
					// shows the fault layout; success hides it.
					if (json.getString("status").equals("1")) {
						ll_fault.setVisibility(View.GONE);
						String str_voucher = json.getString("voucherlist");
						JsonVoucher voucherlist = JsonUtils
								.parseObjectFromJson(str_voucher,
										JsonVoucher.class);
						list93 = voucherlist.getVoucherList93();
						list95 = voucherlist.getVoucherList95();
						list98 = voucherlist.getVoucherList98();
						list0 = voucherlist.getVoucherList0();
						// The title shows the city name returned by the server, which replaces any
						// name set when a city was picked.
						rightTitle.setText(json.getString("city"));
						
						// Each successful reload, such as the one after a city change, builds a
						// new adapter and replaces the old one on the pager.
						mAdapter = new Voucher_Adapter(lists, list93, list95,list98, list0, getApplicationContext());
						viewPager.setAdapter(mAdapter);
					} else {
						ll_fault.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ll_fault.setVisibility(View.VISIBLE);
				}
			} else {
				ll_fault.setVisibility(View.VISIBLE);
			}

		}
	}

	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View v = inflater.inflate(R.layout.actionbar_text_text,null); 
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT); 
			actionBar.setCustomView(v, layout);
			RelativeLayout rlTitle = (RelativeLayout) v.findViewById(R.id.rl_title);
			TextView tv = (TextView) v.findViewById(R.id.actionbar_content);
			tv.setText("团购");
			ImageView im = (ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			rightTitle = (TextView) v.findViewById(R.id.actionbar_title);
			rightTitle.setText("成都市");
			rlTitle.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					cityBottomView();
				}
			});
		}

	}

	/**
	 * Builds a new BottomView on each tap of the title, then lets FindCityListTask fill lvMenu;
	 * bvCity and lvMenu are kept in fields so the task's click handler can reach them.
	 */
	private void cityBottomView() {

		bvCity = new BottomView(this,R.style.BottomViewTheme_Defalut, R.layout.bottom_view);
		bvCity.setAnimation(R.style.BottomToTopAnim);
		bvCity.showBottomView(true);
		TextView tvTitle = (TextView) bvCity.getView().findViewById(R.id.bv_title);
		tvTitle.setText("请选择");
		lvMenu = (ListView) bvCity.getView().findViewById(R.id.lv_list);
		new FindCityListTask().execute();
	}
	
	/**
	 * Fetches the city list with no parameters or signature and stores the reply in the activity's
	 * json field.
	 */
	class FindCityListTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("正在获取城市列表");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base + "appVoucher_findVoucherCity";
				String contentJsonData = HttpUtils.postByHttpClient(VoucherActivity.this, url);

				json = new JSONObject(contentJsonData);

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed on both paths. A status other than "1", or a JSONException,
			// leaves the sheet open with an empty list and shows no toast.
			if (result) {
				dismissLoadingDialog();
				try {
					if (json.getString("status").equals("1")) {
						String cityListJson = json.getString("cityList");
						cityList = JsonUtils.parseCitysFromJson(cityListJson);
						List<String> cityStrList = new ArrayList<String>();
						// cityStrList keeps the same order as cityList, so a tapped position
						// indexes both lists.
						for(City city : cityList){
							cityStrList.add(city.getName());
						}
						BVAdapter adapter = new BVAdapter(VoucherActivity.this, cityStrList);
						lvMenu.setAdapter(adapter);
						lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// 更换信息 刷新
								rightTitle.setText(cityList.get(position).getName());
								// cityId must be updated before the new VoucherListTask starts,
								// because that task reads the field in doInBackground.
								cityId = cityList.get(position).getId();
								showCustomToast("城市："+cityList.get(position).getName());
								new VoucherListTask().execute();
								bvCity.dismissBottomView();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showCustomToast("连接失败");
				dismissLoadingDialog();
			}

		}
	}
}
