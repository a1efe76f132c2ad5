// Stand-in for the ads service, which is not rebuilt here: it loads and shows no ad.
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
	private AdLoader() {
	}

	/**
	 * Would load a banner into the layout; with no ads service the layout stays empty and hidden.
	 */
	static void loadInto(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}
}
