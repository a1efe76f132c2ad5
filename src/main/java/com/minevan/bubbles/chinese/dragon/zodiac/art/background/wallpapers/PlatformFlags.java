/*
 * Reports whether setting wallpaper is blocked. Before Android N there is no API to ask, so older
 * devices always count as allowed.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.WallpaperManager;
import android.os.Build;

final class PlatformFlags {
	private PlatformFlags() {
	}

	/**
	 * True when this device does not let the app set wallpapers.
	 */
	static boolean isWallpaperDisabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& !WallpaperManager.getInstance(AndromoApplication.getAppContext()).isSetWallpaperAllowed();
	}
}
