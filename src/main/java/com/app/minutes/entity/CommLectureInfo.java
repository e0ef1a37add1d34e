/*
 * Holds one lecture's data as a LitePal model: extending DataSupport gives it LitePal's save and
 * query methods, and the private fields are the values those methods persist or fill. All fields
 * are strings except the int totalCount. Each getter and setter only reads or writes its field,
 * with no checks or conversion.
 */
package com.app.minutes.entity;

import org.litepal.crud.DataSupport;

public class CommLectureInfo extends DataSupport {
	private String lid;
	private String lname;
	private String lkey;
	private String ldesc;
	private String lunit;
	private String catalogid;
	private String catalogName;
	private String lpoint;
	private String limg;
	private String ldownimg;
	private String lplayurl;
	private String lisrecommend;
	private String createDate;
	/**
	 * The field name starts with a capital letter, and setTypeId assigns it without this because
	 * its parameter, typeId, does not shadow it.
	 */
	private String TypeId;
	private String lparent;
	private String llength;
	private String lteacher;
	
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	/**
	 * No code here computes this count; it stays 0 until a caller sets it.
	 */
	private int totalCount;
	
	public String getLparent() {
		return lparent;
	}
	public void setLparent(String lparent) {
		this.lparent = lparent;
	}
	public String getLlength() {
		return llength;
	}
	public void setLlength(String llength) {
		this.llength = llength;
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
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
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
	public String getLkey() {
		return lkey;
	}
	public void setLkey(String lkey) {
		this.lkey = lkey;
	}
	public String getLdesc() {
		return ldesc;
	}
	public void setLdesc(String ldesc) {
		this.ldesc = ldesc;
	}
	public String getLunit() {
		return lunit;
	}
	public void setLunit(String lunit) {
		this.lunit = lunit;
	}
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	/**
	 * Points are kept as text, so a caller doing arithmetic must parse them and handle null.
	 */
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
	public String getLdownimg() {
		return ldownimg;
	}
	public void setLdownimg(String ldownimg) {
		this.ldownimg = ldownimg;
	}
	public String getLplayurl() {
		return lplayurl;
	}
	public void setLplayurl(String lplayurl) {
		this.lplayurl = lplayurl;
	}
	public String getLisrecommend() {
		return lisrecommend;
	}
	public void setLisrecommend(String lisrecommend) {
		this.lisrecommend = lisrecommend;
	}
	/**
	 * The date is a plain string with no format check or parsing.
	 */
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	

}
