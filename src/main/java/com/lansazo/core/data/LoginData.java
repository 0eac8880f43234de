package com.lansazo.core.data;

import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.R;

/**
 * The logged-in user, cached as JSON under CfgConst.CACHE_LOGININ_USER. String fields start as ""
 * so that callers may append or compare them without a null check.
 */
public class LoginData {
	private String rowId = "";
	private String loginId = "";
	private String userName = "";
	private String phone = "";
	private String sex = "";
	private String headImageId = "";
	private String userType = "";
	private String validateNum = "";
	private String carAuthState = "";
	private String idAuthState = "";
	private boolean loadAuthStateOk = false;

	/**
	 * A user the server knows has a rowId; it is also the push alias.
	 */
	public boolean isHaveLoginInfo() {
		return !ZrUtil.isEmpty(rowId);
	}
	
	// "1" submitted, "2" checked; anything else means never submitted
	public boolean isNoCarAuth() {
		return !"1".equals(carAuthState) && !"2".equals(carAuthState);
	}
	public boolean isNoIDAuth() {
		return !"1".equals(idAuthState) && !"2".equals(idAuthState);
	}
	
	public String getUserNameShow() {
		return isHaveLoginInfo() ? userName : "未登录";
	}
	
	/**
	 * Returns "" when the data can be saved, else the message to show.
	 */
	public String CheckData() {
		if (ZrUtil.isEmpty(userName)) {
			return MainApplication.getInstance().getString(R.string.set_user_name_empty_notify);
		}
		if (ZrUtil.isEmpty(phone)) {
			return MainApplication.getInstance().getString(R.string.telephone_is_null);
		}
		return "";
	}
	
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getHeadImageId() {
		return headImageId;
	}
	public void setHeadImageId(String headImageId) {
		this.headImageId = headImageId;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getValidateNum() {
		return validateNum;
	}
	public void setValidateNum(String validateNum) {
		this.validateNum = validateNum;
	}
	public String getCarAuthState() {
		return carAuthState;
	}
	public void setCarAuthState(String carAuthState) {
		this.carAuthState = carAuthState;
	}
	public String getIdAuthState() {
		return idAuthState;
	}
	public void setIdAuthState(String idAuthState) {
		this.idAuthState = idAuthState;
	}
	public void setLoadAuthStateOk(boolean loadAuthStateOk) {
		this.loadAuthStateOk = loadAuthStateOk;
	}
}
