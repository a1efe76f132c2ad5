/*
 * Mutable box for one Glide Request. It starts null and holds whatever was last set, so a caller
 * can read the request a target received.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Holds the Glide request that a ClearingTarget is given.
 */
public class RequestHolder {
	private Request request;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}
}
