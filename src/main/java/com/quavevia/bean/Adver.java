/*
 * Plain holder for five tracking URL strings, filled by PlayerStatus from the child texts of the
 * first Adver element it finds. Each getter returns what its setter last stored, and null until
 * then; nothing is checked or converted.
 */
package com.quavevia.bean;

/**
 * The tracking URLs of a preroll ad, pinged by Main as the ad plays.
 */
public class Adver {

	private String firstQuartile;
	private String midpoint;
	private String thirdQuartile;
	private String complete;
	private String close;

	public String getFirstQuartile() {
		return firstQuartile;
	}

	public void setFirstQuartile(String firstQuartile) {
		this.firstQuartile = firstQuartile;
	}

	public String getMidpoint() {
		return midpoint;
	}

	public void setMidpoint(String midpoint) {
		this.midpoint = midpoint;
	}

	public String getThirdQuartile() {
		return thirdQuartile;
	}

	public void setThirdQuartile(String thirdQuartile) {
		this.thirdQuartile = thirdQuartile;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}
}
