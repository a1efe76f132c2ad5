/*
 * A subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
	
}
