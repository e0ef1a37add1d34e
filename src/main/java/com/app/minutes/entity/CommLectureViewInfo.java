/*
 * A smaller LitePal model with eight string fields for listing lectures; each getter and setter
 * only reads or writes its field, and unset fields stay null.
 */
package com.app.minutes.entity;

import org.litepal.crud.DataSupport;

public class CommLectureViewInfo extends DataSupport{
	private String lid;
	private String lname;
	private String lpoint;
	private String limg;
	private String catalogName;
	private String createDate;
	private String lteacher;
	/**
	 * Stored as free text; nothing here restricts its values, and it stays null until
	 * setCommlecttype is called.
	 */
	private String commlecttype;
	
	public String getCommlecttype() {
		return commlecttype;
	}
	public void setCommlecttype(String commlecttype) {
		this.commlecttype = commlecttype;
	}
	public String getLteacher() {
		return lteacher;
	}
	public void setLteacher(String lteacher) {
		this.lteacher = lteacher;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public String getLpoint() {
		return lpoint;
	}
	public void setLpoint(String lpoint) {
		this.lpoint = lpoint;
	}
	public String getLimg() {
		return limg;
	}
	public void setLimg(String limg) {
		this.limg = limg;
	}
	/**
	 * Like the other fields, the date is text with no format check.
	 */
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
