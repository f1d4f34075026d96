/*
 * Hub screen for the user's discounts, with three tappable rows. They open the coupon list
 * (DiscountActivity), the share-code screen (MyShareCodeActivity) and the coupon-claim screen
 * (RecieveCouponActivity). The click methods are bound through xUtils @OnClick annotations. That
 * binding, like the @ViewInject fields, is set up by ViewUtils.inject in onCreate. No data is
 * passed to the screens this one opens; each receives a plain intent.
 */
package com.norlano.GasApp.activity.selfcenter.coupon;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlano.GasApp.base.BaseActivity;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的优惠
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DiscountMainActivity extends BaseActivity {

	@ViewInject(R.id.ll_coupon)
	private LinearLayout coupon; // 我的优惠券按钮
	@ViewInject(R.id.ll_getcoupon)
	private LinearLayout getCoupon; // 领取优惠券按钮
	@ViewInject(R.id.ll_sharecode)
	private LinearLayout shareCode; // 我的分享码按钮

	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_all);
		// Binds the three @OnClick methods as well as the injected fields. Without this call the
		// rows would not respond to taps.
		ViewUtils.inject(this);

		mSharedPreferences = this.getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// Editor and preferences come from the same "test" file that DiscountActivity reads the
		// user id from.
		mEditor = mSharedPreferences.edit();

		initActionBar();
	}

	// 我的优惠券按钮点击事件
	@OnClick(R.id.ll_coupon)
	public void click_myDiscount(View view) {
		// No extras are attached; DiscountActivity loads its own coupons with the stored user id.
		Intent intent = new Intent(this.getApplicationContext(),
				DiscountActivity.class);
		startActivity(intent);
	}

	// 我的分享码按钮点击事件
	@OnClick(R.id.ll_sharecode)
	public void go_Share(View view) {
		// Plain intent with no extras for the share-code screen.
		Intent intent = new Intent(this.getApplicationContext(),
				MyShareCodeActivity.class);
		startActivity(intent);
	}

	// 领取优惠券按钮点击事件
	@OnClick(R.id.ll_getcoupon)
	public void rec_coupon(View view) {
		// Plain intent with no extras for the coupon-claim screen.
		Intent intent = new Intent(this.getApplicationContext(),
				RecieveCouponActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses actionbar_layout with the title "我的优惠" and a back button that finishes this screen.
	 */
	private void initActionBar() {
		ActionBar myActionBar = getActionBar();
		if (myActionBar != null) {
			myActionBar.setTitle("");
			myActionBar.setDisplayShowHomeEnabled(false);
			myActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(R.layout.actionbar_layout, null);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			myActionBar.setCustomView(customView, lp);

			TextView tv_title_content = (TextView) customView
					.findViewById(R.id.actionbar_content);
			tv_title_content.setText("我的优惠");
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
		}
	}
}
