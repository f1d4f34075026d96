/*
 * Shows the expired coupons handed over by DiscountActivity in the "list" extra, laid out with the
 * same activity_discount layout and DiscountAdapter as the unused list. onCreate needs that extra
 * to be present because it reads its size immediately. An empty list reveals the empty panel with
 * a "no expired coupons" message. The custom action bar has a title and a back button that closes
 * the screen.
 */
package com.norlano.GasApp.activity.selfcenter.coupon;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.norlano.GasApp.bean.VoucherDiscount;
import com.norlano.GasApp.bean.json.JsonUserDiscount;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DiscountActivityOutdate extends BaseActivity {
	@ViewInject(R.id.discount_listview)
	ListView listView;
	@ViewInject(R.id.discount_fault)
	LinearLayout discount_fault;
	@ViewInject(R.id.discount_text)
	TextView discount_text;
	
	JsonUserDiscount userDiscount;
	/**
	 * Placeholder list that onCreate overwrites with the intent extra before anything reads it.
	 */
	List<VoucherDiscount> list=new ArrayList<VoucherDiscount>();;

	SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		ViewUtils.inject(this);
		initActionBar();

		mSharedPreferences = this.getSharedPreferences("test",
				Context.MODE_PRIVATE);
		
		//取出数据
		list=(List<VoucherDiscount>)getIntent().getSerializableExtra("list");
		System.out.println(list.size()+"");
		
		//填充数据
		listView.setAdapter(new DiscountAdapter(DiscountActivityOutdate.this,
				list));
		// Example: with zero expired coupons, the adapter has no rows and only the panel with its
		// message is visible.
		if(list.size()==0){
			discount_fault.setVisibility(View.VISIBLE);
			discount_text.setText("没有过期优惠券~");
		}
	}

	private void initActionBar() {
		ActionBar myActionBar = getActionBar();
		if (myActionBar != null) {
			myActionBar.setTitle("");
			myActionBar.setDisplayShowHomeEnabled(false);
			myActionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// actionbar_layout has no right-hand label wired here, unlike the actionbar_text bar
			// on the main coupon screen.
			View customView = inflater.inflate(R.layout.actionbar_layout, null);
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			myActionBar.setCustomView(customView, lp);

			TextView tv_title_content = (TextView) customView
					.findViewById(R.id.actionbar_content);
			tv_title_content.setText("过期优惠券");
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
