/*
 * Starts another screen for a calling activity. MainActivity sends its section taps here, and the
 * intent is passed on unchanged.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that another screen opens.
 */
final class IntentRouter {
	private IntentRouter() {
	}

	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
