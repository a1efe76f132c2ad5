/*
 * ViewPager with both standard constructors, so it can be built in code or inflated from XML. It
 * adds one package-visible pageTarget field and otherwise behaves as a plain ViewPager.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager. The screen resets pageTarget whenever a page is selected.
 */
public class PhotoViewPager extends ViewPager {
	Object pageTarget;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
