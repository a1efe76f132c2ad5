/*
 * Pairs an image view with the asset path it was tagged with, and is applied only when the tag
 * still equals that path.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a drawable that CaptionStore decoded in the background. The view gets it only while
 * its tag still names this path, so a recycled view never shows another photo.
 */
public class ThumbnailCallback {
	private final ImageView view;
	private final String path;

	public ThumbnailCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	public void onDrawableLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// Clearing the tag makes any later result for the same path a no-op, because
			// equals(null) is false.
			view.setTag(null);
		}
	}
}
