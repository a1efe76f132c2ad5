/*
 * Robolectric tests of the gallery grid. Thumbnails must load and a tap must open the detail
 * screen. Long-press set as wallpaper goes through the permission rationale, grant and denial, and
 * falls back when no app takes the set as intent. Share serves the asset through
 * FileAssetProvider. WRITE and GALLERY are shared with the other test classes.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Asset folder of the gallery photos. It ends in a slash so a file name can be appended.
	 */
	static final String GALLERY = "Photogallery_1600449586_cd68e95240/gallery_0/";

	private Application app;
	private ActivityController<Photogallery_1600449586_cd68e95240> controller;
	private Photogallery_1600449586_cd68e95240 gallery;
	private RecyclerView grid;

	@Before
	public void openGallery() {
		app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(Photogallery_1600449586_cd68e95240.class).setup();
		gallery = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		TestDevice.installLegacyMediaStore();
	}

	private MenuItem longPress(int position, int group) {
		// Long-presses the item view at the adapter position and picks the context item of the
		// given group: 1 sets as wallpaper, 3 shares.
		return TestDevice.contextItem(gallery, grid.findViewHolderForAdapterPosition(position).itemView, group);
	}

	private static File wallpaperDir() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Chinese Dragon Wallpapers");
	}

	@Test
	public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
		assertEquals(3, grid.getAdapter().getItemCount());
		// All three items are laid out as children, so each can be found by position.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			TestDevice.awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Photogallery_1600449586_cd68e95240_Content.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the tapped position as index_position.
		assertEquals(1, detail.getIntExtra("index_position", -1));
	}

	@Test
	public void setAsWallpaperAsksForPermissionThenSavesUniqueCopiesAndOffersThem() {
		gallery.onContextItemSelected(longPress(0, 1));
		// Without the permission, the long-press only requests it with code 2, and nothing is
		// written yet.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).clearNextStartedActivities();
		assertTrue(!wallpaperDir().exists());

		shadowOf(app).grantPermissions(WRITE);
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(new File(wallpaperDir(), "wallpaper.jpg").exists());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser's ATTACH_DATA intent points at a content URI rather than at the saved file's
		// path.
		assertEquals("content", attach.getData().getScheme());

		gallery.onContextItemSelected(longPress(0, 1));
		// The permission is now held, so the second save completes at once. Because wallpaper.jpg
		// is taken, it is named wallpaper1.jpg.
		assertTrue(new File(wallpaperDir(), "wallpaper1.jpg").exists());
	}

	@Test
	public void deniedOrDeclinedPermissionSetsNothing() {
		// With the rationale flag set, the long-press shows a dialog instead of requesting the
		// permission at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		gallery.onContextItemSelected(longPress(2, 1));
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining the dialog means the permission is never requested.
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		gallery.onContextItemSelected(longPress(2, 1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		shadowOf(gallery).clearNextStartedActivities();
		// Accepting the dialog leads to the request. A denied result then starts nothing and saves
		// no file.
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertTrue(!new File(wallpaperDir(), "wallpaper.jpg").exists());
	}

	@Test
	public void withNoSetAsAppTheFallbackOrTheDirectWriteRunsAndOnlyItsChangeIsToasted() {
		shadowOf(app).grantPermissions(WRITE);
		// checkActivities makes startActivity fail for intents with no matching activity, so the
		// set as chooser finds no app.
		shadowOf(app).checkActivities(true);
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A wallpaper change before any save must not show a toast.
		assertEquals(0, ShadowToast.shownToastCount());

		gallery.onContextItemSelected(longPress(1, 1));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Only changes after the direct write are toasted, and two broadcasts still give a single
		// toast with the success text.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Once an app answers ACTION_SET_WALLPAPER, the same long-press opens the system picker
		// instead.
		TestDevice.appCanOpen(new Intent(Intent.ACTION_SET_WALLPAPER));
		gallery.onContextItemSelected(longPress(1, 1));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
		gallery.onContextItemSelected(longPress(0, 3));
		Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share URI is the provider authority followed by the asset path itself.
		assertEquals("content://" + app.getPackageName() + ".provider.FileAssetProvider/" + GALLERY + "dragon_red.jpg", stream.toString());

		byte[] asset = TestDevice.read(app.getAssets().open(GALLERY + "dragon_red.jpg"));
		ContentResolver resolver = app.getContentResolver();
		assertEquals("image/jpeg", resolver.getType(stream));
		Cursor cursor = resolver.query(stream, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("dragon_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		// The provider reports the asset's display name, byte size and contents, whether the asset
		// is opened plainly or by type.
		assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertArrayEquals(asset, TestDevice.read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		assertArrayEquals(asset, TestDevice.read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
	}

	@Test
	public void providerReportsAMissingAssetAsFileNotFound() {
		Uri missing = Uri.parse("content://" + app.getPackageName() + ".provider.FileAssetProvider/" + GALLERY + "none.jpg");
		try {
			app.getContentResolver().openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The error message is the unable_to_open_file string filled with the URI.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		Cursor cursor = app.getContentResolver().query(missing, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		// A missing asset still answers a query with one row, but without a SIZE column.
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
	}

	@Test
	public void recyclerViewDropsItsAdapterWhenDetached() {
		controller.pause().stop().destroy();
		// Destroying the activity detaches the grid, which must then let go of its adapter.
		assertNull(grid.getAdapter());
	}
}
