/*
 * Sends form-encoded POST requests and returns the response body as text.
 */
package com.norlano.GasApp.https;

import android.content.Context;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求。
 */
public class HttpUtils {

	/**
	 * 以表单POST参数，返回应答的内容。
	 */
	public static String postByHttpClient(Context context, String url, NameValuePair... params) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The body is returned whatever the HTTP status, and network and protocol errors
			// propagate to the caller.
			return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
		} finally {
			// Each call builds its own client, so shutting its connection manager here frees the
			// connection even when the request throws.
			client.getConnectionManager().shutdown();
		}
	}
}
