/*
 * Builds a generic two-button dialog from common_dialog_generic. getDialog fills the title and
 * message and wires each button to a DialogInterface listener, with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE as which. It then returns the dialog without showing it.
 */
package com.norlano.GasApp.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.boshenggasstationapp.R;

/**
 * 通用提示对话框：标题、内容和两个按钮。
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.common_dialog_generic);
	}

	public static BaseDialog getDialog(Context context, String title, String message, String button1Text,
			DialogInterface.OnClickListener button1, String button2Text, DialogInterface.OnClickListener button2) {
		BaseDialog dialog = new BaseDialog(context);
		((TextView) dialog.findViewById(R.id.dialog_generic_htv_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_generic_htv_message)).setText(message);
		dialog.setButton(R.id.dialog_generic_btn_button1, button1Text, button1, BUTTON_POSITIVE);
		dialog.setButton(R.id.dialog_generic_btn_button2, button2Text, button2, BUTTON_NEGATIVE);
		return dialog;
	}

	private void setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here, so the listener must call dismiss if the
				// dialog should close. A null listener throws on click.
				listener.onClick(BaseDialog.this, which);
			}
		});
	}
}
