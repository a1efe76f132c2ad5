// Stand-in for the ads service's settings: only the placement the screens name.
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

final class AdConfig {
	private AdConfig() {
	}

	enum Placement {
		bannerPlacement
	}
}
