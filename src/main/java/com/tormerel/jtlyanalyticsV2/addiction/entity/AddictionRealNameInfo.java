/*
 * Holds one user's real-name verification result and age, and at construction sorts that age into
 * one of the AGE_TYPE bucket codes declared below.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

public class AddictionRealNameInfo {

	public static int AGE_TYPE_UN_REALNAME = 0; //未实名
	public static int AGE_TYPE_8 = 1; //0~8
	public static int AGE_TYPE_16 = 2; //8~16
	public static int AGE_TYPE_18 = 3; //16~18
	public static int AGE_TYPE_NONAGE = 4;  //18岁以下
	public static int AGE_TYPE_ADULT = 5; //18岁(含18岁)以上

	/**
	 * 是否实名认证
	 */
	private boolean isRealname;
	/**
	 * 年龄
	 */
	private int age;
	/**
	 * 实名认证年龄所在区间
	 */
	private int realNameType;
	
	/**
	 * The buckets are half-open ranges: age 7 gives AGE_TYPE_8, 15 gives AGE_TYPE_16, 17 gives
	 * AGE_TYPE_18, and 18 or more gives AGE_TYPE_ADULT. An unverified user or a negative age gives
	 * AGE_TYPE_UN_REALNAME whatever the age.
	 */
	public AddictionRealNameInfo(boolean isRealname, int age){
		this.isRealname = isRealname;
		this.age = age;
		realNameType = AGE_TYPE_UN_REALNAME;
		if(!isRealname || age < 0){
			realNameType = AGE_TYPE_UN_REALNAME;
		}else if(age < 8){
			realNameType = AGE_TYPE_8;
		}else if(age < 16){
			realNameType = AGE_TYPE_16;
		}else if(age < 18){
			realNameType = AGE_TYPE_18;
		}else {
			realNameType = AGE_TYPE_ADULT;
		}
	}

	public boolean isRealname() {
		return isRealname;
	}

	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}

	public int getAge() {
		return age;
	}

	/**
	 * Only the constructor derives the bucket, so changing the age or the verification flag here
	 * leaves realNameType as it was until one of its setters is called.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * Reads the same field as getRealNameType; both getter and setter pairs read and write
	 * realNameType.
	 */
	public int getRealNameAgeType() {
		return realNameType;
	}

	public void setRealNameAgeType(int realNameType) {
		this.realNameType = realNameType;
	}

	@Override
	public String toString() {
		return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age
				+ ", realNameType=" + realNameType + "]";
	}

	public int getRealNameType() {
		return realNameType;
	}

	public void setRealNameType(int pRealNameType) {
		realNameType = pRealNameType;
	}

	public void debugRealNameType() {
	}

}
