/*
 * Callback for taps on gallery thumbnails, keyed by adapter position.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

/**
 * Told the adapter position of a tapped photo thumbnail.
 */
public interface PhotoClickListener {
	void onPhotoClick(int position);
}
