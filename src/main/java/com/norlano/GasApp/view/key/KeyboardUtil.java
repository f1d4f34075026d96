/*
 * Turns key presses on a KeyboardView showing the R.xml.symbols layout into edits of one EditText
 * at its cursor. The view is found by id in the given activity. The listener below handles insert,
 * delete and cancel, and showKeyboard, hideKeyboard and getShown only set or read that view's
 * visibility.
 */
package com.norlano.GasApp.view.key;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.example.boshenggasstationapp.R;

/**
 * 金额的数字键盘：界面中keyboard_view上的R.xml.symbols，输入到给定的EditText。
 */
public class KeyboardUtil {

	private KeyboardView keyboardView;
	private EditText ed;

	/**
	 * Binds to keyboard_view; a subclass picks another view by calling the protected constructor
	 * with its own id.
	 */
	public KeyboardUtil(Activity act, Context ctx, EditText edit, ScrollView scrollView) {
		this(act, ctx, edit, R.id.keyboard_view);
	}

	protected KeyboardUtil(Activity act, Context ctx, EditText edit, int keyboardViewId) {
		this.ed = edit;
		keyboardView = (KeyboardView) act.findViewById(keyboardViewId);
		keyboardView.setKeyboard(new Keyboard(ctx, R.xml.symbols));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor registers it, even though it is declared later.
	 */
	private OnKeyboardActionListener listener = new OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			// A negative selection start, as when the field has no cursor, makes typing and delete
			// act at the end of the text.
			int start = ed.getSelectionStart() < 0 ? editable.length() : ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// At position 0 there is nothing before the cursor, so delete leaves the text as
				// it is.
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}

	public boolean getShown() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}
}
