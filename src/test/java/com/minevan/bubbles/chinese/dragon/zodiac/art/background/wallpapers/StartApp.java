/*
 * Resolves this app's launcher activity through the package manager under Robolectric, builds it,
 * and prints its title and every entry of its list view to standard output. It asserts nothing, so
 * it fails only if a step throws, for example when the manifest declares no launcher and the
 * launch intent is null.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and
 * prints the home screen as a user sees it. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher's class is not an Activity, which
		// stops the run before anything is built.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible, so the list is
		// populated before it is read.
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println(home.getTitle());
		ListAdapter entries = ((ListView) home.findViewById(R.id.list)).getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			// Each entry prints through its toString, indented two spaces under the title.
			System.out.println("  " + entries.getItem(i));
		}
	}
}
