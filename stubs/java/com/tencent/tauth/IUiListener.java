/* Stand-in for the QQ SDK: what the sharing screen hears. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
