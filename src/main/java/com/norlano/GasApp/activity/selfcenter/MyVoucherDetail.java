/*
 * Shows one voucher passed in through the intent. onCreate binds the views, sets up the action
 * bar, reads the serialized UserVoucher from the "voucher" extra, and then fills the views from
 * it. The action-bar arrow only finishes the activity.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlano.GasApp.base.BaseActivity;
import com.norlano.GasApp.base.Url;
import com.norlano.GasApp.bean.UserVoucher;
import com.example.boshenggasstationapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 团购券详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyVoucherDetail extends BaseActivity {

	@ViewInject(R.id.voucherdetail_largeimage)
	private ImageView im_large;
	@ViewInject(R.id.voucherdetail_paymoney)
	private TextView tv_paymoney;
	@ViewInject(R.id.voucherdetail_usetime)
	private TextView tv_usetime;
	@ViewInject(R.id.voucherdetail_left)
	private TextView tv_voucherleft;
	@ViewInject(R.id.voucherdetail_validaty)
	private TextView tv_validaty;
	@ViewInject(R.id.voucherdetail_commit)
	private Button tv_commit;

	/**
	 * Assigned from the intent in onCreate before initView reads it. Swapping those two steps
	 * would make initView dereference null.
	 */
	UserVoucher voucher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucherdetail);
		ViewUtils.inject(this);

		initActionBar();

		// The caller must put a Serializable UserVoucher under "voucher". The cast throws
		// ClassCastException for any other type.
		voucher = (UserVoucher) getIntent().getSerializableExtra("voucher");
		
		
		initView();
	}

	private void initView() {
		// Concatenation turns the amount into a String, so the text overload of setText is used.
		tv_paymoney.setText(voucher.getPayMoney()+"");
		// Shows the remaining balance after a fixed label, straight from getRemainMoney.
		tv_voucherleft.setText("余额" + voucher.getRemainMoney());
		// The image address is Url.url_img followed by the voucher's photo path, loaded into the
		// large image view.
		ImageLoader.getInstance().displayImage(Url.url_img+voucher.getPhoto(), im_large);
		// Validity is a count of months shown with a month suffix. For example, 3 displays as
		// "3个月".
		tv_validaty.setText(voucher.getValidity()+"个月");
	}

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
            tv_ActionBarContent.setText("团购券详情");
            
            ImageView im=(ImageView) view.findViewById(R.id.actionbar_return);
			im.setBackgroundResource(R.drawable.returnbtn);
			im.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        }
	}
}
