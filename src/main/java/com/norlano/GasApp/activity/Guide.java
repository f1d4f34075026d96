/*
 * Shows a four-page introduction in a ViewPager and leaves it when the button on the last page is
 * tapped. init inflates four page layouts, passes them to GuidePagerAdapter and registers the
 * activity as the page listener, whose three callbacks do nothing.
 */
package com.norlano.GasApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.norlano.GasApp.adapter.GuidePagerAdapter;
import com.example.boshenggasstationapp.R;

import java.util.ArrayList;
import java.util.List;

public class Guide extends Activity implements OnPageChangeListener {

	private ViewPager viewPager;
	private GuidePagerAdapter vpAdapter;
	private List<View> listView;
	// 最后的立即体验按钮
	private View lijitiyanButton;
	// 引导页左下角小点
	private ImageView dotsView[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This must follow requestWindowFeature, because requesting a window feature after the
		// content is set throws.
		setContentView(R.layout.guide);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this);
		listView = new ArrayList<View>();
		// 把页面添加到viewpager中
		View view1 = inflater
				.inflate(R.layout.guide_background_fragment1, null);
		View view2 = inflater
				.inflate(R.layout.guide_background_fragment2, null);
		View view3 = inflater
				.inflate(R.layout.guide_background_fragment3, null);
		View view4 = inflater
				.inflate(R.layout.guide_background_fragment4, null);
		listView.add(view1);
		listView.add(view2);
		listView.add(view3);
		listView.add(view4);
		vpAdapter = new GuidePagerAdapter(listView, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// The button is found in the fourth page's own inflated view, not in the activity layout,
		// since it lives in that page.
		lijitiyanButton = view4.findViewById(R.id.guide_commit);
		lijitiyanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Guide.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
