/*
 * A LitePal model describing one special as six string fields, each with a getter and setter that
 * only read or write it; unset fields stay null.
 */
package com.app.minutes.entity;

import org.litepal.crud.DataSupport;

public class CommSpecialInfo extends DataSupport {
	
	/**
	 * The number is held as text, so callers that count or sort by it must parse it and handle
	 * null.
	 */
	private String specialNum;
	private String specialType;
	private String specialdesc;
	private String specialid;
	private String specialname;
	private String specialimg;

	public String getSpecialNum() {
		return specialNum;
	}

	public void setSpecialNum(String specialNum) {
		this.specialNum = specialNum;
	}

	public String getSpecialType() {
		return specialType;
	}

	public void setSpecialType(String specialType) {
		this.specialType = specialType;
	}

	public String getSpecialdesc() {
		return specialdesc;
	}

	public void setSpecialdesc(String specialdesc) {
		this.specialdesc = specialdesc;
	}

	public String getSpecialid() {
		return specialid;
	}

	public void setSpecialid(String specialid) {
		this.specialid = specialid;
	}

	public String getSpecialname() {
		return specialname;
	}

	public void setSpecialname(String specialname) {
		this.specialname = specialname;
	}

	public String getSpecialimg() {
		return specialimg;
	}

	public void setSpecialimg(String specialimg) {
		this.specialimg = specialimg;
	}

}
