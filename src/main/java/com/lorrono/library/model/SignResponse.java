/*
 * Response type that wraps one BaoDianUser alongside the ErrorCode fields.
 */
package com.lorrono.library.model;

import com.telrivo.share.entity.BaoDianUser;

public class SignResponse extends ErrorCode {
	private BaoDianUser user;

	public BaoDianUser getUser() {
		return user;
	}

	public void setUser(BaoDianUser user) {
		this.user = user;
	}

}
