/*
 * Robolectric checks on the home screen. The launcher intent must resolve to MainActivity, the
 * list must hold the section entries, and taps must route each entry through
 * MainActivity.onItemClick. A second test checks that Up from a section screen returns home
 * through AndromoActivity.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Test
	public void launcherListsEverySectionAndOpensThem() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ListView list = (ListView) home.findViewById(R.id.list);
		// This count equals the length of activity_000_entry_titles. Adding or removing a section
		// means changing this number and the positions below.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Dragon Wallpapers", list.getAdapter().getItem(0));
		assertEquals("Website", list.getAdapter().getItem(1));

		// getNextStartedActivity takes the intent off the recorded queue, so each click is checked
		// against a fresh entry.
		shadowOf(list).performItemClick(0);
		assertEquals(Photogallery_1600449586_cd68e95240.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(1);
		assertEquals(Website_1600449586_286e8dbb87.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(2);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Entry 2 is not an activity. Its runIntent opens a market details link built from the
		// package name, so only an ACTION_VIEW intent is recorded.
		assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
	}

	@Test
	public void upReturnsToTheHomeScreen() {
		Website_1600449586_286e8dbb87 website = Robolectric.buildActivity(Website_1600449586_286e8dbb87.class).setup().get();
		shadowOf(website).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(website).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		// The CLEAR_TOP flag and the finish both come from AndromoActivity.onOptionsItemSelected.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(website.isFinishing());
	}
}
