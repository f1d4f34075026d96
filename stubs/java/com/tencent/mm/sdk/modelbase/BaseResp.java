/* Stand-in for the WeChat SDK: WeChat's answer; errCode 0 is success. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public static final int TYPE_PAY = 5;

	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
