/*
 * Holds one dictionary entry as a LitePal row. minutesCrudService.fill sets its String fields from
 * JSON keys of the same names, and save() writes the entry to the table LitePal maps to this
 * class. Renaming a field therefore changes both the JSON key it is filled from and the stored
 * column.
 */
package com.app.minutes.entity;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of one category of the dictionary tree: dictparent holds the id of the category
 * above it. All fields are Strings that stay null until set.
 */
public class CommSysDict extends DataSupport {
	private String dictid;
	private String dictname;
	private String dictparent;
	private String createDate;

	public String getDictid() {
		return dictid;
	}
	public void setDictid(String dictid) {
		this.dictid = dictid;
	}
	public String getDictname() {
		return dictname;
	}
	public void setDictname(String dictname) {
		this.dictname = dictname;
	}
	public String getDictparent() {
		return dictparent;
	}
	public void setDictparent(String dictparent) {
		this.dictparent = dictparent;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
