/*
 * Base response holding the status string; JsonUser extends it to add the user.
 */
package com.norlano.GasApp.bean.json;

import java.io.Serializable;

public class JsonBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;

	public String getStatus() {
		return status;
	}
}
