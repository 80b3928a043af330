/*
 * String constants shared by the login code: key names, two app identifiers, two login type names,
 * six phone-login status strings, and field names grouped under an accessToken heading. Code
 * elsewhere reads them by constant name, so changing a value changes every place that uses it.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

public class AccountConstant {
	/**
	 * The value is the lowercase word "flag", not the constant's name; code that matches strings
	 * compares against these values.
	 */
	public static final String ACCOUNT_FLAG="flag";
	public static final String ACCOUNT_NAME="account_name";
	public static final String ACCOUNT_PASSWORD="account_password";
	public static final String PHONE_PASSWORD="phone_password";
	public static final String EXPERIENCE_LOGIN="experience_login";
	public static final String PHONE_LOGIN="phone_login";

	public final static String APPID="APP_ID_PLACEHOLDER";
	public final static String APPID_NEW="APP_ID_NEW_PLACEHOLDER";
	/**
	 * Login type values are lowercase words, unlike the uppercase phone-login status strings
	 * below.
	 */
	public final static String LOGINTYPE_ACCOUNT="account" ;
	public final static String LOGINTYPE_PHONE="phone" ;

	/**
	 * All six status values are exact uppercase strings, so a String.equals comparison against
	 * them is case-sensitive.
	 */
	public final static String PHONE_LOGIN_SUCCESS="SUCCESS" ;
	public final static String PHONE_LOGIN_ACCOUT_NOT_EXIST="ACCOUT_NOT_EXIST" ;
	public final static String PHONE_LOGIN_MOBILE_ILLEGALITY="MOBILE_ILLEGALITY" ;
	public final static String PHONE_LOGIN_ACCOUT_FORBIDDEN="ACCOUT_FORBIDDEN" ;
	public final static String PHONE_LOGIN_PASSWORD_INCORRECT="PASSWORD_INCORRECT" ;
	public final static String PHONE_LOGIN_FAIL="FAIL" ;
	//accessToken
	public static final String VENDERNAME="venderName";
	public static final String EMAIL="email";
	public static final String EID="eid";
	public static final String USER_ID="user_id";
	public static final String PHONE="phone";
	public static final String REALNAME="realName";
	public static final String  IMAGESERVER="imageServer";
	public static final String PICVERDION="picVersion";
	public static final String PICURL="picUrl";
	public static final String MODIFYPRICEFLAG="modifyPriceFlag";
	public static final  String VIEWVSALEFLAG="viewVSaleFlag";
	public static final  String STOCKNAME="stockName";
	public static final  String USERTYPE="userType";
}
