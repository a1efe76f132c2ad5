/*
 * Checks for and opens the system wallpaper picker through ACTION_SET_WALLPAPER.
 * isFallbackAvailable resolves that intent against the package manager, so it tells whether
 * showFallback has an activity to start.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when no app takes the "set as" intent.
 */
final class WallpaperFallbackHelper {
	private WallpaperFallbackHelper() {
	}

	/**
	 * Asked only below Gingerbread, which has no "set as" chooser: the photo is written directly.
	 */
	static boolean isAttachSupported() {
		return false;
	}

	static boolean isFallbackAvailable() {
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
	}

	static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
