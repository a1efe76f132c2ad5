/*
 * Supplies the Robolectric tests with device behaviour set up on demand: a MediaStore provider
 * that stores and finds image rows by file path, outside handlers for chosen intents, and context
 * menus built from a view. It also provides a wait that pumps the main looper and a stream reader.
 * The only state is the path list of the provider that installLegacyMediaStore registers. That
 * list lives as long as the registration, so a test that inserts rows must install the provider
 * first.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests need of a device that Robolectric's own fakes lack. */
final class TestDevice {
	/**
	 * Only static helpers; no instances.
	 */
	private TestDevice() {
	}

	/**
	 * MediaStore as an app targeting SDK 28 sees it: an image row is inserted with its file path
	 * and found by it. Robolectric's own fake refuses the path, as scoped storage does.
	 */
	static void installLegacyMediaStore() {
		// Each call registers a new provider whose path list starts empty.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			// A path's row id is its list index plus one; order is insertion order, and duplicates
			// are kept.
			private final List<String> paths = new ArrayList<String>();

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
				// Matching uses selectionArgs[0] only; the uri, projection, selection and sort
				// order are ignored, and null or empty selectionArgs throws. For example, after
				// inserting "/a.jpg" and then "/b.jpg", a query for "/b.jpg" gives one row with
				// _ID 2. An unknown path gives an empty cursor, and a duplicated path gives the
				// first id.
				int id = paths.indexOf(selectionArgs[0]);
				if (id >= 0) {
					cursor.addRow(new Object[] {id + 1});
				}
				return cursor;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				paths.add(values.getAsString(MediaStore.Images.Media.DATA));
				// The new list size is the id, so the first insert returns uri/1, matching the
				// id+1 that query reports.
				return ContentUris.withAppendedId(uri, paths.size());
			}

			@Override
			public String getType(Uri uri) {
				// Every uri is reported as a JPEG, whatever it names.
				return "image/jpeg";
			}

			@Override
			public int delete(Uri uri, String selection, String[] selectionArgs) {
				// Nothing is ever removed or changed, so rows persist and 0 rows are reported.
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
				return 0;
			}
		});
	}

	/** Idles the main looper until the view shows a drawable, as CaptionStore decodes off the main thread. */
	static void awaitImage(ImageView view) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep, about five seconds. The sleep gives the decoding
		// thread time, and idling runs what it posted to the main thread. The assertion then fails
		// if no drawable ever appeared.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1; the stream is closed only if reading
		// completes without throwing.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Lets an outside app take the intent, for runs that check for a handler. */
	static void appCanOpen(Intent intent) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		// A package other than the app's, so the resolved handler is an outside app rather than
		// one of the app's own screens.
		app.activityInfo.packageName = "com.example.other";
		app.activityInfo.name = "Other";
		// The match is on the intent as given, so the caller must build the same action and data
		// that the app will start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
	}

	/** Long-presses the view: the item of that group in the context menu it builds. */
	static MenuItem contextItem(Context screen, View view, int group) {
		ContextMenu menu = new ContextMenuBuilder(screen);
		// The view's own creation code and its registered context-menu listener fill the menu.
		view.createContextMenu(menu);
		// The first item with the group id wins; if no item has that group, the AssertionError
		// fails the test.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item of group " + group);
	}
}
