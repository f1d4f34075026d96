package com.norlano.GasApp.utils;

/**
 * 常量。
 */
public class Constants {

	/** 与服务器约定的签名密钥 */
	public static String APPAPIKey = "YOUR_APP_API_KEY";

	/** 按下时变暗的颜色矩阵 */
	public static final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0,
			0, 1, 0 };

	/** 恢复原色的颜色矩阵 */
	public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
			1, 0 };
}
