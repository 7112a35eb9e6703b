/*
 * Holder for one push message's five string fields, each set on its own and null until set. The
 * detail, appUpdate and contentUpdate accessors keep lowercase names after get and set; special
 * has a setter but no getter, so it cannot be read back through this class.
 */
package com.quavevia.bean;

/**
 * One push message as GCMIntentService reads it.
 */
public class Notify {

	private String detail;
	private String appUpdate;
	private String contentUpdate;
	private String special;
	private String specialContent;

	public String getdetail() {
		return detail;
	}

	public void setdetail(String detail) {
		this.detail = detail;
	}

	public String getappUpdate() {
		return appUpdate;
	}

	public void setappUpdate(String appUpdate) {
		this.appUpdate = appUpdate;
	}

	public String getcontentUpdate() {
		return contentUpdate;
	}

	public void setcontentUpdate(String contentUpdate) {
		this.contentUpdate = contentUpdate;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getSpecialContent() {
		return specialContent;
	}

	public void setSpecialContent(String specialContent) {
		this.specialContent = specialContent;
	}
}
