/*
 * Holds the WeChat app id, merchant number and API key as string constants.
 */
package com.example.boshenggasstationapp.wxapi;

public class Constants {
 
	public static final String APP_ID     = "YOUR_WX_APP_ID";// 商户账号appid
	public static final String MCH_ID     = "YOUR_MCH_ID"; // 商户号  
	public static final String API_KEY    = "YOUR_API_KEY"; // API密钥
	
}
