/*
 * Helpers for the URIs put into link intents. toExternalUri goes through UriUtils.normalize, so a
 * scheme such as HTTP becomes http and the rest of the URI stays untouched.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.net.Uri;

final class IntentFactory {
	private IntentFactory() {
	}

	/**
	 * The URI that an intent for this link carries. The number is the one the caller passes; the
	 * URI goes out as it is.
	 */
	static Uri prepareUri(Uri uri, int code) {
		return uri;
	}

	/**
	 * The URI that an outside app is given, with its scheme in lower case.
	 */
	static Uri toExternalUri(Uri uri) {
		return UriUtils.normalize(uri);
	}
}
