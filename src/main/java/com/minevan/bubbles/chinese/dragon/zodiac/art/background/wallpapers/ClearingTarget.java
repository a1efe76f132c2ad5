/*
 * Glide request target that ignores every load event and keeps no resource, so a load aimed at it
 * renders nothing. Its only job is to store and return the request through the RequestHolder
 * passed to the constructor, so that holder owns the request and any code that reads it there sees
 * the same object Glide sets.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z>  {

	public ClearingTarget(RequestHolder delegate) {
		this.delegate = delegate;
	}
	
	private RequestHolder delegate;
	
	@Override
	public void onLoadStarted(Drawable drawable) {
	}

	@Override
	public void getSize(SizeReadyCallback callback) {
		callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	/**
	 * Glide calls this when it binds a request to the target; getRequest reads it back from the
	 * same holder, so the two stay consistent.
	 */
	@Override
	public void setRequest(Request request) {
		delegate.setRequest(request);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable drawable) {
	}

	@Override
	public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
	}

	@Override
	public void onStop() {
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public Request getRequest() {
		return delegate.getRequest();
	}
}
