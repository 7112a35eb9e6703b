/*
 * Mutable bean with fourteen string fields, each with a getter and setter and no checks, so values
 * are whatever text was set or null. The field order matches the content columns that
 * insertContent, insertLive, insertFav and insertWatchLater take in that order, and rows read back
 * by column position follow the same order after _id.
 */
package com.quavevia.bean;

/**
 * A video or live channel of a content feed, as ContentParser reads it and the database stores it.
 */
public class Content {

	/**
	 * uid is unique in the fav and watchlater tables: inserting the same uid a second time there
	 * returns -1 instead of a new row id.
	 */
	private String uid;
	private String title;
	private String description;
	private String imageUrl1;
	private String imageUrl2;
	private String imageUrl3;
	/**
	 * url2g and url3g are separate columns of one row, so both are saved and read together.
	 */
	private String url2g;
	private String url3g;
	private String mediaAllow;
	private String mediaDeny;
	private String dvrid;
	/**
	 * rating and views are kept as strings, so anything that sorts or counts by them must parse
	 * them first.
	 */
	private String rating;
	private String views;
	private String mediaStatus;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getUrl2g() {
		return url2g;
	}

	public void setUrl2g(String url2g) {
		this.url2g = url2g;
	}

	public String getUrl3g() {
		return url3g;
	}

	public void setUrl3g(String url3g) {
		this.url3g = url3g;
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

	public String getDvrid() {
		return dvrid;
	}

	public void setDvrid(String dvrid) {
		this.dvrid = dvrid;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getMediaStatus() {
		return mediaStatus;
	}

	public void setMediaStatus(String mediaStatus) {
		this.mediaStatus = mediaStatus;
	}
}
