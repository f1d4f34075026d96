/*
 * Stand-in for the WeChat SDK, a share and billing service that is not rebuilt here. A share request is taken and
 * goes nowhere. A payment answers unpaid: it opens the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent
 * call hears a pay result (type 5) with errCode -1. Only a test's own call to answerPayment may change that code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static int payErrCode = -1;

	/** For tests: the errCode that the next payments answer with (0 is paid). */
	public static void answerPayment(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof PayReq) {
					Intent intent = new Intent().setClassName(context, context.getPackageName()
							+ ".wxapi.WXPayEntryActivity");
					intent.putExtra(ERR_CODE, payErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp(BaseResp.TYPE_PAY);
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
