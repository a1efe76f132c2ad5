/*
 * Reads the theme resource id declared for the application, which is 0 when the manifest sets no
 * application theme.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;

final class ThemeHelper {
	private ThemeHelper() {
	}

	/**
	 * The theme the screens run with: the application's theme from the manifest.
	 */
	static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
