/*
 * Stand-in for Tencent YSDK (a sign-in and billing service, not here): the type YSDKCallback uses.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
	public String nickName;
	public String openId;
	public String userId;
	public String gender;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
	public String province;
	public String city;
	public String country;
}
