/*
 * Scheme tests for andromo and file links, scheme lowercasing, percent-decoding for display, and
 * truncation of long text.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.net.Uri;

final class UriUtils {
	private static final int MAX_DISPLAY_LENGTH = 60;

	private UriUtils() {
	}

	/**
	 * Links into this app's own screens use the andromo scheme.
	 */
	static boolean isAppLink(Uri uri) {
		return "andromo".equals(uri.getScheme());
	}

	/**
	 * File URLs, as the pages shipped in assets are.
	 */
	static boolean isLocalUrl(Uri uri) {
		return "file".equals(uri.getScheme());
	}

	static Uri normalize(Uri uri) {
		return uri.normalizeScheme();
	}

	static String toDisplayString(Uri uri) {
		return Uri.decode(uri.toString());
	}

	static String shorten(String text) {
		if (text.length() <= MAX_DISPLAY_LENGTH) {
			return text;
		}
		// A 100-character text keeps its first 59 characters plus an ellipsis, 60 characters in
		// all.
		return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
	}
}
