/*
 * Signs a sample order string through SignUtils.sign with a fresh 1024-bit RSA private key, passed
 * as Base64 of its PKCS#8 encoding, and checks that the Base64 result verifies under the public
 * key as SHA1withRSA over the string's UTF-8 bytes, which include non-ASCII text.
 */
package com.norlano.GasApp.AliPay;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

	@Test
	public void theSignatureVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String content = "partner=\"2088\"&subject=\"95#加油券\"&total_fee=\"182.0\"";
		String sign = SignUtils.sign(content, Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT));

		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}
}
