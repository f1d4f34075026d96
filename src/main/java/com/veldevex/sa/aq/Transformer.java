package com.veldevex.sa.aq;

import com.androidquery.callback.AjaxStatus;

/**
 * The transformer interface. 
 * If the user wants to process the byte[] 
 * before reaching the callback, this interface can be used.
 *
 */
public interface Transformer{
	<T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status);
}
