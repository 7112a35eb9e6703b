/*
 * Mutable bean with nine string fields, each with a getter and setter and no checks, so every
 * value is the text the parser set or null. GetCategory hands the fields to
 * Database.insertCategory in the order they are declared here, which is also the column order of
 * the category table.
 */
package com.quavevia.bean;

/**
 * A category of the feed: CategoryParser fills it and the drawer lists it.
 */
public class Category {

	private String title;
	private String description;
	/**
	 * The three image URLs are separate strings, stored in columns imageUrl1 to imageUrl3 of the
	 * same row.
	 */
	private String imageUrl1;
	private String imageUrl2;
	private String imageUrl3;
	private String categoryUrl;
	private String mediaAllow;
	private String mediaDeny;
	/**
	 * mediaStatus is stored as text like every other field; any meaning of its values lies with
	 * the code that reads it.
	 */
	private String mediaStatus;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}

	public String getCategoryUrl() {
		return categoryUrl;
	}

	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public String getMediaAllow() {
		return mediaAllow;
	}

	public void setMediaAllow(String mediaAllow) {
		this.mediaAllow = mediaAllow;
	}

	public String getMediaDeny() {
		return mediaDeny;
	}

	public void setMediaDeny(String mediaDeny) {
		this.mediaDeny = mediaDeny;
	}

	public String getMediaStatus() {
		return mediaStatus;
	}

	public void setMediaStatus(String mediaStatus) {
		this.mediaStatus = mediaStatus;
	}
}
