/*
 * A RecyclerView that lets go of its adapter each time it leaves the window, so a torn-down screen
 * keeps no adapter reference.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		// The normal detach runs first; passing true to swapAdapter also recycles the views
		// already on screen.
		super.onDetachedFromWindow();
		// drop the adapter so its views can be released once detached
		swapAdapter(null, true);
	}
}
