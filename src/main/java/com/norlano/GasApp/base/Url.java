/*
 * Keeps the server addresses that requests and image paths are built from in public static fields,
 * which any code can read or reassign.
 */
package com.norlano.GasApp.base;

public class Url {

	public static int createTimes = 0;
	/**
	 * 高德地图url
	 */
	public static String url_aMap_cloud = "http://yuntuapi.amap.com";
	
	public static String url_base = "http://203.0.113.12/action/";// 应用系统
	public static String url_img = "http://203.0.113.12";// 图片
	public static String url_head = "http://203.0.113.12/";// 图片
	public static String post_head="";//请求时的完全url
}
