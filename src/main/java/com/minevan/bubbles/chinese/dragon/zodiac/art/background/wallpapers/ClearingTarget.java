package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * This target only stores its request in the RequestHolder. Every other callback does nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z>  {

	public ClearingTarget(RequestHolder delegate) {
		this.delegate = delegate;
	}
	
	private RequestHolder delegate;
	
	@Override
	public void a(Drawable drawable) {
	}

	@Override
	public void a(com.bumptech.glide.f.b.g callback) {
		// Reports Integer.MIN_VALUE for both dimensions and then throws, so any use that needs a
		// size fails immediately.
		callback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public void a(b_2 request) {
		delegate.setRequest(request);
	}

	@Override
	public void a(Exception e, Drawable drawable) {
	}

	@Override
	public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
	}

	@Override
	public void b() {
	}

	@Override
	public void b(Drawable drawable) {
	}

	@Override
	public void c() {
	}
	
	@Override
	public void d_() {
	}
	
	@Override
	public b_2 e() {
		return delegate.getRequest();
	}
}
