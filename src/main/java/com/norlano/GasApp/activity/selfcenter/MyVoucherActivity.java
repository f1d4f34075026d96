/*
 * Shows the user's group-buy vouchers in a two-page ViewPager with two tab labels. onCreate
 * inflates the two page views into lists and starts MyVoucherListTask with the stored user id. It
 * also links the tabs and the pager: tapping a label selects its page, and selecting a page
 * restyles both labels. The task posts a signed request, and only when the reply's status is "1"
 * does it parse the reply into JsonMyVoucher and build MyVoucher_Adapter. The isFromBuyVoucher
 * extra decides whether back goes to MainActivity or just finishes.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlano.GasApp.activity.MainActivity;
import com.norlano.GasApp.adapter.MyVoucher_Adapter;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.UserVoucher;
import com.norlano.GasApp.bean.json.JsonMyVoucher;
import com.norlano.GasApp.https.HttpUtils;
import com.norlano.GasApp.https.JsonUtils;
import com.norlano.GasApp.utils.ConfigData;
import com.norlano.GasApp.utils.Constants;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团购券
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyVoucherActivity extends BaseActivity {
	
	@ViewInject(R.id.myvoucher_textView1)
	private TextView textView1;
	@ViewInject(R.id.myvoucher_textView2)
	private TextView textView2;
	@ViewInject(R.id.myvoucher_viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.myvoucher_fault)
	private LinearLayout myvoucher_fault;
	
	private MyVoucher_Adapter mAdapter;
	/**
	 * Holds the page views passed to the adapter. Index 0 is voucherpager1 and index 1 is
	 * voucherpager2, matching the tab positions handled in onPageSelected.
	 */
	private List<View> lists=new ArrayList<View>();
	

	/**
	 * These lists are filled only from a status "1" reply in onPostExecute and stay null until
	 * then.
	 */
	private List<UserVoucher> voucherListUse;
	private List<UserVoucher> voucherListUsed;
	private List<UserVoucher> voucherListOverDue;
	
	private SharedPreferences mSharedPreferences;
	
	/**
	 * onCreate replaces this with the intent extra, which can be null. Only the exact value "1"
	 * sends the user to MainActivity.
	 */
	public String isFromBuyVoucher="0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvoucher);
		ViewUtils.inject(this);
		
		isFromBuyVoucher=getIntent().getStringExtra("isFromBuyVoucher");
		
		initActionBar();
		
		mSharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		
		String str_userId=mSharedPreferences.getString("id", "");
		// Both pages are added before the task starts, because the adapter built after the reply
		// takes this list and expects both views in it.
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager1, null));
		lists.add(getLayoutInflater().inflate(R.layout.voucherpager2, null));
		
		MyVoucherListTask task=new MyVoucherListTask();
		task.execute(str_userId);

	    viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				// The selected tab gets the highlight drawable and accent text color, and the
				// other tab gets a flat grey background and grey text. Positions other than 0 and
				// 1 change nothing.
				switch (arg0) {
				case 0:
					textView1.setBackgroundResource(R.drawable.bg_voucherpager);
					textView1.setTextColor(Color.parseColor("#e77e23"));
					textView2.setBackgroundColor(Color.parseColor("#f2f2f2"));
					textView2.setTextColor(Color.parseColor("#666666"));

					break;

				case 1:
					textView2.setBackgroundResource(R.drawable.bg_voucherpager);
					textView2.setTextColor(Color.parseColor("#e77e23"));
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
	    
	    // Tapping a label only moves the pager. The label styling is left to onPageSelected.
	    textView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
	    
	    textView2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
	}

	
	/**
	 * Builds the shared actionbar_layout with the voucher title. Nothing is set up if the window
	 * has no action bar.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = flater.inflate(R.layout.actionbar_layout, null);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(view, layout);
            
            TextView tv_ActionBarContent = (TextView) view.findViewById(R.id.actionbar_content);
            tv_ActionBarContent.setText("我的团购券");
            
            ImageView im=(ImageView) view.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// "1" marks entry right after buying a voucher. CLEAR_TOP brings an existing
					// MainActivity forward and drops the activities above it.
					if("1".equals(isFromBuyVoucher)){
						Intent intent=new Intent(MyVoucherActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
						startActivity(intent);
					}else {
						finish();
					}
				}
			});
        }
	}
	
	@Override
	public void onBackPressed() {
		if("1".equals(isFromBuyVoucher)){
			Intent intent=new Intent(MyVoucherActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else {
			finish();
		}
	}
	
	
	
	
	
	/**
	 * Runs with the user id as params[0]. doInBackground keeps the raw reply and its JSONObject in
	 * fields, so onPostExecute, on the main thread, can check the status and then parse the same
	 * text into beans.
	 */
	class MyVoucherListTask extends AsyncTask<String , Integer, Boolean>{
		
		String contentJsonData = "";

		private JSONObject json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("加载中请稍后");
		}
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String url = Url.url_base
						+ "appVoucher_findMyVoucherList?";
				NameValuePair nPair1 = new BasicNameValuePair("userId",
						params[0]);
				// The signature input is the user id plus the fixed sig entry. Only userId and
				// auth are sent in the POST.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId",params[0]);
				map.put("sig", Constants.APPAPIKey);// 固定值
				NameValuePair nPair2 = new BasicNameValuePair("auth",
						ConfigData.genSigApp(map));
				contentJsonData = HttpUtils.postByHttpClient(
						MyVoucherActivity.this, url, nPair1, nPair2);
				System.out.println(contentJsonData);
				// Building the JSONObject here means a reply that is not a JSON object makes the
				// task return false, which shows the failure toast.
				json=new JSONObject(contentJsonData);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			if (result) {
				
				//成功
				try {
					// A reply without a status field throws JSONException, which is only logged.
					// Any status other than "1" also leaves the pager without an adapter and shows
					// neither the toast nor the fault view.
					if(json.getString("status").equals("1")){
						JsonMyVoucher myVoucher=JsonUtils.parseObjectFromJson(contentJsonData, JsonMyVoucher.class);
						voucherListUsed=myVoucher.getVoucherListUsed();
						voucherListOverDue=myVoucher.getVoucherListOverDue();
						voucherListUse=myVoucher.getVoucherListUse();
						// The adapter gets the page views plus the unused and used lists.
						// voucherListOverDue is stored but not passed to it.
						mAdapter=new MyVoucher_Adapter(lists,voucherListUse,voucherListUsed,getApplicationContext());
						viewPager.setAdapter(mAdapter);
						
						// The empty-state view appears only when both lists are empty. For
						// example, zero unused and two used vouchers still show just the pager.
						if (voucherListUse.size()==0&&voucherListUsed.size()==0) {
							myvoucher_fault.setVisibility(View.VISIBLE);
						}
						
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}else {
				//失败
				showCustomToast("获取团购券失败");
			}
		}
		
	}

}
