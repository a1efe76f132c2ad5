package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
	private Application app;
	private MainActivity home;
	private ListView list;

	@Before
	public void openHome() {
		app = RuntimeEnvironment.getApplication();
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) home.findViewById(R.id.list);
	}

	/**
	 * The handler is registered for this exact VIEW intent, so only a click that builds the same
	 * URL resolves.
	 */
	private static void webCanOpen(String url) {
		TestDevice.appCanOpen(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Test
	public void everyStoreLinkOpensItsMarketPage() {
		String[] classes = app.getResources().getStringArray(R.array.activity_000_entry_classes);
		// The row position equals the array index; rows 0 and 1 are not checked here.
		for (int i = 2; i < classes.length; i++) {
			// The resource name is the entry's simple class name plus "_sublink", so an entry
			// "a.b.Foo" reads string Foo_sublink. If that string is missing, getIdentifier gives 0
			// and getString throws.
			String sublink = app.getString(app.getResources().getIdentifier(
					classes[i].substring(classes[i].lastIndexOf('.') + 1) + "_sublink", "string", app.getPackageName()));
			shadowOf(list).performItemClick(i);
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the intent its own click started.
			Intent store = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://" + sublink, store.getDataString());
		}
	}

	@Test
	public void withNoStoreAppTheWebPageOpensElseAToast() {
		shadowOf(app).checkActivities(true);
		webCanOpen("http://play.google.com/store/apps/details?id=" + app.getPackageName());
		webCanOpen("http://play.google.com/store/apps/developer?id=Developer");
		webCanOpen("https://play.google.com/store/apps/dev?id=1609861079");
		// Only the host is asserted, not which of the three registered URLs a given row opened.
		for (int i = 2; i <= 4; i++) {
			shadowOf(list).performItemClick(i);
			assertEquals("play.google.com", shadowOf(home).getNextStartedActivity().getData().getHost());
		}

		shadowOf(list).performItemClick(5);
		// null here means row 5 started nothing at all; neither its market link nor its web link
		// resolves.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}
}
