/*
 * Holds app-wide state in public static fields shared by every screen, plus a digit test for
 * strings.
 */
package com.norlano.GasApp.bean;

import com.norlano.GasApp.bean.json.JsonGenConsumerOrderBean;

/**
 * 用来存放全局变量类。
 * 
 * 
 */
public class StaticUser {

	public static User staticUser = new User();
	public static String scanMapId;//存放加油记录的TradeId
	public static String myLat;//纬-
	public static String myLng;//经_
	public static String myMoney = "";//充值时，需要把该参数写上
	public static Boolean isLogin = false;//判断是否登录
	public static Boolean isRegist = false;//目前是否有其他注册者，不让登录
	public static String buyWay = "";//购买方式，WX为微信购买  

	public static JsonGenConsumerOrderBean bean;
	
	public static User getStaticUser() {
		return staticUser;
	}

	public static void setStaticUser(User staticUser) {
		StaticUser.staticUser = staticUser;
	}

	/**
	 * 判断字符串是否由数字组成
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str){
		// Matches digits with at most one dot followed by more digits: "12" and "3.5" pass, while
		// "3.", ".5" and "-1" fail. A null str throws NullPointerException.
		String reg = "\\d+([.]\\d+)?";
		return str.matches(reg);
	}
	

	
}
