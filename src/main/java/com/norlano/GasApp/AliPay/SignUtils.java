/*
 * Signs order text with an RSA private key for Alipay and returns the signature as a single Base64
 * line.
 */
package com.norlano.GasApp.AliPay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的RSA签名（SHA1），私钥是Base64的PKCS#8，签名以Base64返回。
 */
public class SignUtils {

	/**
	 * Any failure, such as bad Base64, a key that is not PKCS#8 or a missing algorithm, becomes an
	 * IllegalArgumentException that keeps the cause.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out the line breaks that DEFAULT would insert every 76 characters.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot sign with this key", e);
		}
	}
}
