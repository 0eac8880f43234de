/*
 * Serializable record of which identity checks a user has passed, with one boolean getter and
 * setter per check: phone, ID card, driving licence and vehicle licence.
 */
package com.lansazo.cs5u.dto;

import java.io.Serializable;

/**
 * 实名认证信息
 *
 */
public class AuthStateModel  implements Serializable {

	/**
	 * Every flag starts false, so a newly built instance reports no check as passed.
	 */
	private boolean isPhoneAuth = false; //手机认证
	private boolean isIDAuth = false;   //身份证认证
	private boolean isJszAuth = false; //驾驶证验证
	private boolean isXszAuth = false; //行驶证验证
	
	public AuthStateModel (){
		
	}

	public boolean isPhoneAuth() {
		return isPhoneAuth;
	}

	public void setPhoneAuth(boolean isPhoneAuth) {
		this.isPhoneAuth = isPhoneAuth;
	}

	public boolean isIDAuth() {
		return isIDAuth;
	}

	public void setIDAuth(boolean isIDAuth) {
		this.isIDAuth = isIDAuth;
	}

	public boolean isJszAuth() {
		return isJszAuth;
	}

	public void setJszAuth(boolean isJszAuth) {
		this.isJszAuth = isJszAuth;
	}

	public boolean isXszAuth() {
		return isXszAuth;
	}

	public void setXszAuth(boolean isXszAuth) {
		this.isXszAuth = isXszAuth;
	}
	
}
