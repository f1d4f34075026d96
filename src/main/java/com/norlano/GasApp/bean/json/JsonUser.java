/*
 * Response carrying the status inherited from JsonBase, plus the User under the key user.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.User;

public class JsonUser extends JsonBase {
	private static final long serialVersionUID = 1L;
	private User user;

	public User getUser() {
		return user;
	}
}
