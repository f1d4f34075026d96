/*
 * Holds one entry's image source, name, gender and several other values, all as Strings, with a
 * plain getter and setter per field. It does no checks or conversion, so any number parsing is
 * left to the caller.
 */
package com.norlano.GasApp.base;

public class teacherlistBean {
	/**
	 * Capitalized unlike the other fields, so its setter's lowercase parameter can assign it
	 * without this.
	 */
	String ImageSrc;
	String teacherName, teacherGender;
	String teacherYear, teacherStar;
	String teachNum;
	String teacherRate;
	String teachOld;
	/**
	 * Prices and counts are text here, so an empty or non-numeric value is stored as it is.
	 */
	String teachPrice;

	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {
		ImageSrc = imageSrc;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherGender() {
		return teacherGender;
	}

	public void setTeacherGender(String teacherGender) {
		this.teacherGender = teacherGender;
	}

	public String getTeacherYear() {
		return teacherYear;
	}

	public void setTeacherYear(String teacherYear) {
		this.teacherYear = teacherYear;
	}

	public String getTeacherStar() {
		return teacherStar;
	}

	public void setTeacherStar(String teacherStar) {
		this.teacherStar = teacherStar;
	}

	public String getTeachNum() {
		return teachNum;
	}

	public void setTeachNum(String teachNum) {
		this.teachNum = teachNum;
	}

	public String getTeacherRate() {
		return teacherRate;
	}

	public void setTeacherRate(String teacherRate) {
		this.teacherRate = teacherRate;
	}

	public String getTeachOld() {
		return teachOld;
	}

	public void setTeachOld(String teachOld) {
		this.teachOld = teachOld;
	}

	public String getTeachPrice() {
		return teachPrice;
	}

	public void setTeachPrice(String teachPrice) {
		this.teachPrice = teachPrice;
	}

}
