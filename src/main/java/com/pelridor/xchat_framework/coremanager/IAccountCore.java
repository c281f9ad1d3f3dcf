/*
 * Declares the account operations a core manager offers. These cover several login forms (account,
 * email, uid, email code and a third-party token), logout and registration, SMS and email code
 * requests, and binding or changing a phone. It also offers queries for login state, current uid,
 * ticket and account. Third-party profile data is stored and read back through a matching
 * setThirdUserInfo/getThirdUserInfo pair.
 */
package com.pelridor.xchat_framework.coremanager;

public interface IAccountCore extends ICoreManager {

	void login(String account, String password);

	void loginByEmail(String mail, String password);

	void loginById(String uid, String password);

	void logout();

	void register(String account, String phone, String password, String code);

	boolean isLogin();

	long getCurrentUid();

	String getTicket();

	AccountInfo getCurrentAccount();

	void autoLogin();

	/**
	 * 请求短信验证码
	 */
	void requestSMSCode(String phone, int businessType, String inter);

	void requestResetPsw(String account, String phone, String code);

	void requestEmailCode(String email);

	/**
	 * 登陆
	 */
	void loginByEmailRegister(String email, String code);

	void BinderPhone(long uid, String phone, String code);

	void isPhone(long uid);

	void OverseasThirdLogin(String thirdType, String userAccessToken, String ticket, String inter);

	void setThirdUserInfo(ThirdUserInfo thirdUserInfo);

	ThirdUserInfo getThirdUserInfo();

	/**
	 * 修改绑定手机获取验证码
	 */
	void getModifyPhoneSMSCode(String oldPhone, String code);

	/**
	 * 修改绑定手机号码
	 */
	void ModifyBinderPhone(long uid, String oldPhone, String phone, String code);
}
