/*
 * Loads the signed-in user's coupons and shows the unused ones. onCreate opens the "test"
 * preferences and starts DiscountTask. The task posts the stored user id with an auth value and
 * parses the reply into JsonUserDiscount. onPostExecute sorts the coupons by status into three
 * lists and shows the unused list. A footer link opens DiscountActivityOutdate with the expired
 * list, and the action bar's "已使用" label opens DiscountActivityHasUse with the used list. The
 * three lists are filled only after a successful load, so tapping either link earlier sends an
 * empty list.
 */
package com.norlano.GasApp.activity.selfcenter.coupon;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlano.GasApp.adapter.DiscountAdapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.VoucherDiscount;
import com.norlano.GasApp.bean.json.JsonUserDiscount;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DiscountActivity extends BaseActivity {
	@ViewInject(R.id.discount_listview)
	ListView listView;
	@ViewInject(R.id.discount_fault)
	LinearLayout discount_fault;

	JsonUserDiscount userDiscount;
	List<VoucherDiscount> list;
	/**
	 * Status buckets: "0" goes to list_NoUse, "1" to list_HasUse, and any other value to
	 * list_OutDate. Each is an ArrayList, so it can be passed as a Serializable intent extra.
	 */
	List<VoucherDiscount> list_NoUse=new ArrayList<VoucherDiscount>();
	List<VoucherDiscount> list_HasUse=new ArrayList<VoucherDiscount>();
	List<VoucherDiscount> list_OutDate=new ArrayList<VoucherDiscount>();

	SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		ViewUtils.inject(this);
		initActionBar();

		// The user id is read from key "id" of this file. If the key is absent, the empty default
		// is still sent as userId.
		mSharedPreferences = this.getSharedPreferences("test",
				Context.MODE_PRIVATE);

		// 异步请求网络，填充数据
		new DiscountTask().execute();

	}

	private void initActionBar() {
		ActionBar myActionBar = getActionBar();
		if (myActionBar != null) {
			myActionBar.setTitle("");
			myActionBar.setDisplayShowHomeEnabled(false);
			myActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(R.layout.actionbar_text, null);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			myActionBar.setCustomView(customView, lp);

			TextView tv_title_content = (TextView) customView
					.findViewById(R.id.actionbar_content);
			tv_title_content.setText("优惠券");
			ImageView im_title_return = (ImageView) customView
					.findViewById(R.id.actionbar_return);
			im_title_return
					.setBackgroundResource(R.drawable.returnbtn);
			im_title_return
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

			TextView rightTitle = (TextView) customView
					.findViewById(R.id.actionbar_title);
			rightTitle.setText("已使用");
			rightTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent=new Intent(DiscountActivity.this,
							DiscountActivityHasUse.class);
					// Sends the list as it stands at tap time, which is empty until DiscountTask
					// has finished successfully.
					intent.putExtra("list",(Serializable)list_HasUse);
					startActivity(intent);
					
				}
			});
		}
	}

	class DiscountTask extends AsyncTask<String, Integer, Boolean> {
		String contentJsonData = "";
		private JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中请稍后");
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {

				String url = Url.url_base + "appDiscount_findMyAllDiscount?";
				NameValuePair pair = new BasicNameValuePair("userId",
						mSharedPreferences.getString("id", ""));
				
				// The auth signature is computed over the same userId that is posted, plus the API
				// key under "sig".
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", mSharedPreferences.getString("id", ""));
				map.put("sig", Constants.APPAPIKey);
				NameValuePair pair1 = new BasicNameValuePair(
						"auth", ConfigData.genSigApp(map));
				contentJsonData = HttpUtils.postByHttpClient(
						DiscountActivity.this, url, pair,pair1);
				// 解析json串
				userDiscount = JsonUtils.parseObjectFromJson(
						contentJsonData, JsonUserDiscount.class);

				// If parsing leaves userDiscount or its list null, this call throws and the catch
				// returns false, so onPostExecute only reads the list after a successful parse.
				System.out.println(userDiscount.getUserDiscount().size());
				
				System.out.println(contentJsonData);
				// An unparsable reply also throws here and turns the result into false.
				json = new JSONObject(contentJsonData);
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
				list = userDiscount.getUserDiscount();

				// 分类可以使用的，使用了的，过期的优惠券
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getVoucherStatus().equals("0")) {
						list_NoUse.add(list.get(i));
					} else if(list.get(i).getVoucherStatus().equals("1")) {
						list_HasUse.add(list.get(i));
					}else {
						list_OutDate.add(list.get(i));
					}
				}

				// 添加脚
				LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating against listView with attach false gives the footer the list's layout
				// params without adding it yet; addFooterView attaches it below.
				View FooterView = lif.inflate(R.layout.item_discount_footer,
						listView, false);

				// 添加监听
				TextView tv_outdate = (TextView) FooterView
						.findViewById(R.id.item_discount_footer_outdate);
				tv_outdate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DiscountActivity.this,
								DiscountActivityOutdate.class);
						intent.putExtra("list",(Serializable) list_OutDate);
						startActivity(intent);

					}
				});
				// The footer is added before setAdapter, because older ListView versions reject
				// addFooterView once an adapter is set.
				listView.addFooterView(FooterView);


				// listView填充数据
				listView.setAdapter(new DiscountAdapter(DiscountActivity.this,
						list_NoUse));
				// The empty panel depends on the whole list, not on list_NoUse. With only used or
				// expired coupons the list shows no rows and the panel stays hidden.
				if(list.size()==0){
					discount_fault.setVisibility(View.VISIBLE);
				}

			} else {
				// A failed load shows the same empty panel as a successful load that returns no
				// coupons.
				discount_fault.setVisibility(View.VISIBLE);
			}

		}
	}
	
}
