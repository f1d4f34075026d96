/*
 * Response wrapper holding one page of comments under the key pm.
 */
package com.norlano.GasApp.bean.json;

public class JsonAllComment {
	private JsonAllCommentPm pm;

	public JsonAllCommentPm getPm() {
		return pm;
	}
}
