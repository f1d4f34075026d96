/*
 * genSigApp hashes the joined parameters as they are, and genSig appends the private key before
 * hashing. Both share join and md5.
 */
package com.norlano.GasApp.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名排序，拼成name=value&name=value，取MD5（32位小写十六进制）。空值按""计。
 */
public class ConfigData {

	/** 高德云图的私钥 */
	private static final String AMAP_PRIVATE_KEY = "YOUR_AMAP_PRIVATE_KEY";

	/**
	 * 应用服务器的签名：参数中含"sig"（即Constants.APPAPIKey），结果作为auth提交。
	 */
	public static String genSigApp(Map<String, String> params) {
		return md5(join(params));
	}

	/**
	 * 高德云图的签名：排序后的参数接上私钥，结果作为sig提交。
	 */
	public static String genSig(Map<String, String> params) {
		return md5(join(params) + AMAP_PRIVATE_KEY);
	}

	private static String join(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders keys by natural string order, so {b=2, a=1} becomes a=1&b=2; a null key
		// throws.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number non-negative, and %032x pads leading zeros, so a digest
			// that starts with zero bytes still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
