/*
 * Shows the details of one Voucher received through the launching Intent's "voucher" extra, and
 * lets the user go on to buy it. onCreate sets the layout, opens the "test" preferences, injects
 * the annotated views with xUtils and builds the custom action bar. Only then does it read the
 * voucher and fill the views in initView, so injection has to happen before initView runs. The
 * commit button checks the stored "username": an empty or absent value opens the login screen, and
 * any other value forwards the same voucher to VoucherBuyActivity.
 */
package com.norlano.GasApp.activity.voucher;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.activity.login.Activity_Login;
import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.Voucher;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VoucherDetail extends BaseActivity {
	@ViewInject(R.id.voucherdetail_largeimage)	private ImageView im_large;
	@ViewInject(R.id.voucherdetail_paymoney)	private TextView tv_paymoney;
	@ViewInject(R.id.voucherdetail_left)	private TextView tv_voucherleft;
	@ViewInject(R.id.voucherdetail_validaty)	private TextView tv_validaty;
	@ViewInject(R.id.voucherdetail_commit)	private Button tv_commit;
	@ViewInject(R.id.voucherdetail_where)	private TextView voucherdetail_where;
	@ViewInject(R.id.voucherdetail_yuyue)	private TextView voucherdetail_yuyue;
	@ViewInject(R.id.voucherdetail_zhaoling)	private TextView voucherdetail_zhaoling;
	@ViewInject(R.id.voucherdetail_fenci)	private TextView voucherdetail_fenci;
	@ViewInject(R.id.voucherdetail_sanzhuang)	private TextView voucherdetail_sanzhuang;
	@ViewInject(R.id.voucherdetail_diejia)	private TextView voucherdetail_diejia;
	@ViewInject(R.id.voucherdetail_usetime)	private TextView tv_usetime;
	
	/**
	 * Set once in onCreate from the Intent extra, then read by initView and by the commit handler,
	 * which passes it on unchanged.
	 */
	Voucher voucher;
	/**
	 * Private "test" preferences; this screen reads only the "username" key from them, to decide
	 * between login and buying.
	 */
	SharedPreferences mSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucherdetail);
		mSharedPreferences=this.getSharedPreferences("test", Context.MODE_PRIVATE);		
		// Has to come after setContentView, because injection looks the ids up in the layout that
		// call inflated.
		ViewUtils.inject(this);
		initActionBar();
		// getSerializableExtra returns Object, hence the cast; the caller must put a Voucher under
		// the "voucher" key.
		voucher=(Voucher) getIntent().getSerializableExtra("voucher");
		
		System.out.println("voucherRule="+voucher.getUseRule());
		initView();
	}
	/**
	 * Copies the voucher's fields into the views. Pay money becomes text by concatenation with an
	 * empty string, the remaining count is wrapped in a fixed phrase, and validity is shown as a
	 * number of months from purchase.
	 */
	private void initView(){
		tv_paymoney.setText(voucher.getPayMoney()+"");
		tv_voucherleft.setText("剩余"+voucher.getRemianNum()+"张");
		// The image path from the voucher is appended to the shared image base URL and loaded
		// asynchronously into the large image view.
		ImageLoader.getInstance().displayImage(Url.url_img+voucher.getPhotoLarge(),im_large);
		tv_validaty.setText("自购买日起"+voucher.getValidity()+"个月内有效");
		
		// A rule equal to the literal "**" has no detailed list: only the location line gets a
		// fixed text, and the other five rule lines are hidden.
		if(voucher.getUseRule().equals("**")){
			voucherdetail_where.setText("-限成都市地区使用");
			voucherdetail_yuyue.setVisibility(View.GONE);
			voucherdetail_zhaoling.setVisibility(View.GONE);
			voucherdetail_fenci.setVisibility(View.GONE);
			voucherdetail_sanzhuang.setVisibility(View.GONE);
			voucherdetail_diejia.setVisibility(View.GONE);
		}else{
			// the use rule is a '-'-separated list; parts 1..6 fill the six rule lines
			if(voucher.getUseRule().split("-").length>=7){
				// Part 0, the text before the first '-', is never shown, and each shown part gets
				// its '-' prefix back. A rule "x-a-b-c-d-e-f" splits into 7 parts, so a through f
				// fill the six lines and parts past index 6 are ignored. With fewer than 7 parts,
				// no setText call is made and the lines keep their layout text.
				voucherdetail_where.setText("-"+voucher.getUseRule().split("-")[1]);
				voucherdetail_yuyue.setText("-"+voucher.getUseRule().split("-")[2]);
				voucherdetail_zhaoling.setText("-"+voucher.getUseRule().split("-")[3]);
				voucherdetail_fenci.setText("-"+voucher.getUseRule().split("-")[4]);
				voucherdetail_sanzhuang.setText("-"+voucher.getUseRule().split("-")[5]);
				voucherdetail_diejia.setText("-"+voucher.getUseRule().split("-")[6]);
			}
		}
	}
	@OnClick(R.id.voucherdetail_commit)
	public void onCommitClick(View view){
		// An absent username falls back to "" and so counts the same as an empty one; both open
		// login instead of the purchase screen.
		if(mSharedPreferences.getString("username", "").equals("")){
			startActivity(new Intent(getApplicationContext(),Activity_Login.class));
		}else{
			
			// The voucher is forwarded under the same "voucher" key this activity read it from.
			Intent intentbuy=new Intent(getApplicationContext(),VoucherBuyActivity.class);
			intentbuy.putExtra("voucher", voucher);
			startActivity(intentbuy);
		}
	}

	/**
	 * Replaces the action bar content with actionbar_layout and sets its title text, and its
	 * return image finishes this activity. If getActionBar returns null, no part of this setup is
	 * done.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// The built-in title and home icon are turned off so that only the custom view is
			// seen.
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.actionbar_layout, null);
			// The view was inflated without a parent, so its size comes from these MATCH_PARENT
			// params passed to setCustomView.
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
			((TextView)v.findViewById(R.id.actionbar_content)).setText("团购券详情");
			ImageView im=(ImageView) v.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					VoucherDetail.this.finish();	
				}
			});
		}
	}
}
