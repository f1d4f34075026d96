/*
 * Shows a bottom popup of share targets. The constructor inflates alert_dialog and routes clicks
 * on the QQ, WeChat friends, WeChat and Qzone buttons to the caller's listener. It also sets full
 * width, focus, a slide animation and a translucent background, and dismisses the popup when a
 * touch is released above the pop_layout panel.
 */
package com.norlano.GasApp.activity.selfcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.example.boshenggasstationapp.R;

public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_cancel;
	private ImageButton qq, wx_friends, wx, qzone, sina;
	private View mMenuView;

	/**
	 * The caller's listener gets every button click and must tell the buttons apart by view id.
	 * The constructor itself does not dismiss the popup on these clicks.
	 */
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);

		qq = (ImageButton) mMenuView.findViewById(R.id.qq);
		wx_friends = (ImageButton) mMenuView.findViewById(R.id.wechat_friends);
		wx = (ImageButton) mMenuView.findViewById(R.id.wechat);
		qzone = (ImageButton) mMenuView.findViewById(R.id.qq_zone);

		qq.setOnClickListener(itemsOnClick);
		wx_friends.setOnClickListener(itemsOnClick);
		wx.setOnClickListener(itemsOnClick);
		qzone.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop of pop_layout is measured from the top of mMenuView, the same origin as
				// event.getY on this listener. So y < height means the release landed in the area
				// above the panel. For example, a panel top of 600 and a release at 200 dismisses
				// the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes each touch that reaches the root view. Only ACTION_UP is
				// checked, so where the press began does not matter.
				return true;
			}
		});

	}

}
