/*
 * Reuses KeyboardUtil's key handling unchanged, bound to the view with id keyboard_view2 instead
 * of keyboard_view.
 */
package com.norlano.GasApp.view.key;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ScrollView;

import com.example.boshenggasstationapp.R;

/**
 * 油枪号的数字键盘，在界面的keyboard_view2上。
 */
public class KeyboardUtilOilgun extends KeyboardUtil {

	public KeyboardUtilOilgun(Activity act, Context ctx, EditText edit, ScrollView scrollView) {
		super(act, ctx, edit, R.id.keyboard_view2);
	}
}
