/*
 * Stores the application context in a static field at startup so helpers can read resources
 * without a context of their own. The getter returns null until onCreate has run.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have no context of their own.
 */
public class AndromoApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
