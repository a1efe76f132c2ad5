/*
 * Static helpers that turn links into started activities. The app_store string picks Google,
 * Amazon or an alternative store, and the getters rewrite store sublinks for that store. openLink
 * tries a URI, then its fallback, and shows a toast if neither opens. openAppLink maps andromo
 * links to this package's screens after checking that the screen exists.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens store pages, web links, sms links and the app's own screens. The store this build is for
 * is the app_store setting.
 */
final class IntentLauncher {
	private static final String AMAZON_DETAILS = "details?id=";

	private IntentLauncher() {
	}

	private static String store() {
		// Reads through AndromoApplication's stored context, so it only works after the
		// application's onCreate.
		return AndromoApplication.getAppContext().getString(R.string.app_store);
	}

	static boolean isAmazonStore() {
		return "amazon".equals(store());
	}

	static boolean isAlternativeStore() {
		// Any value other than google and amazon, an empty one included, counts as an alternative
		// store.
		return !"google".equals(store()) && !isAmazonStore();
	}

	/**
	 * Amazon's form of a "details?id=X" link, "android?p=X"; "" for any other link.
	 */
	static String getAmazonLink(String sublink) {
		if (sublink != null && sublink.startsWith(AMAZON_DETAILS)) {
			// The prefix "details?id=" is 11 characters long, so "details?id=abc" becomes
			// "android?p=abc".
			return "android?p=" + sublink.substring(AMAZON_DETAILS.length());
		}
		return "";
	}

	/**
	 * The alternative store's link for the sublink, or null when no alternative store is set.
	 */
	static String getAlternativeStoreLink(Context context, String sublink) {
		String storeUrl = context.getString(R.string.alternative_store_url);
		// A store URL X and sublink Y give XY with no separator added. An empty store URL gives
		// null.
		return storeUrl.length() > 0 ? storeUrl + sublink : null;
	}

	/**
	 * Views the URI, else the fallback URI, else tells the user no app could open it.
	 */
	static void openLink(Context context, String uri, String fallbackUri) {
		try {
			openUrl(context, uri);
		} catch (ActivityNotFoundException e) {
			try {
				openUrl(context, fallbackUri);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the screen of this app that an andromo://ClassName link names. False when there is
	 * no such screen.
	 */
	static boolean openAppLink(Context context, Uri uri) {
		ComponentName screen = new ComponentName(context, context.getPackageName() + "." + uri.getHost());
		try {
			// Looking the screen up first turns an unknown host into false instead of an
			// ActivityNotFoundException from startActivity.
			context.getPackageManager().getActivityInfo(screen, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		context.startActivity(new Intent().setComponent(screen));
		return true;
	}

	/**
	 * The intent that sends a message to an sms: or smsto: URI.
	 */
	static Intent buildIntent(Uri uri, String scheme) {
		return new Intent(Intent.ACTION_SENDTO, uri);
	}
}
