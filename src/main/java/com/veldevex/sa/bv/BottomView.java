/*
 * Shows an inflated layout in a Dialog anchored to the screen's bottom, full width and as tall as
 * its content. The view is inflated once in the constructor, so callers can fill it through
 * getView before showBottomView wraps it in a new Dialog with the stored theme and animation.
 * dismissBottomView closes the latest dialog, if there is one.
 */
package com.veldevex.sa.bv;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出的对话框，内容是给定的布局，样式是给定的主题。
 */
public class BottomView {

	private Context context;
	private int theme;
	private int animationStyle;
	private View convertView;
	private Dialog bv;

	public BottomView(Context context, int theme, int resource) {
		this.context = context;
		this.theme = theme;
		this.convertView = LayoutInflater.from(context).inflate(resource, null);
	}

	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		bv = new Dialog(context, theme);
		bv.setContentView(convertView);
		bv.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = bv.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 0, the field's default, means setAnimation was never called, so the theme's window
		// animations stay.
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle);
		}
		bv.show();
	}

	public View getView() {
		return convertView;
	}

	public void dismissBottomView() {
		if (bv != null) {
			bv.dismiss();
		}
	}
}
