/*
 * Opens the store page named by this class's sublink string resource, choosing the Amazon
 * appstore, an alternative store or else Google Play from IntentLauncher. Each branch gives
 * openLink both an app URI and a web URI to fall back on.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1609861171_67bb0fbe88 {
	public void runIntent(Context context) {
		String packageLink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1609861171_67bb0fbe88_sublink);
		
		{
			if(IntentLauncher.isAmazonStore()) {
				String marketId = IntentLauncher.getAmazonLink(packageLink);
				
				// An empty Amazon id only shows a toast; an empty alternative-store link below is
				// skipped silently.
				if(marketId.length() > 0) {
					IntentLauncher.openLink(context, "amzn://apps/" + marketId, "http://www.amazon.com/gp/mas/dl/" + marketId);
				}
				else {
					Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
				}
			}
			else if(IntentLauncher.isAlternativeStore()) {
				String storeLink = IntentLauncher.getAlternativeStoreLink(context, packageLink);
				
				if(storeLink != null && !storeLink.equals("")) {
					IntentLauncher.openLink(context, storeLink, storeLink);
				}
			}
			else
			{
				String intentUri = "market://" + packageLink;
				String fallbackUri = "http://play.google.com/store/";
				
				if(packageLink != null) {
					if(packageLink.startsWith("details?") || packageLink.startsWith("developer?")) {
						fallbackUri += "apps/";
					}
					else if(packageLink.startsWith("dev?")) {
						fallbackUri = "https://play.google.com/store/apps/";
					}
				}
				
				fallbackUri += packageLink;
				IntentLauncher.openLink(context, intentUri, fallbackUri);
			}
		}
	}
}
