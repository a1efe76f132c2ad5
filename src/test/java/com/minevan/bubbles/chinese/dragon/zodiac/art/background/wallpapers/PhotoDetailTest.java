/*
 * Robolectric tests of the photo detail screen, opened at the third photo. They cover paging, the
 * options menu, and setting a wallpaper from the menu or a long-press with the storage permission
 * flow. They also cover sharing through a content URI and keeping the hidden caption state across
 * recreation.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
	private Application app;
	private ActivityController<Photogallery_1600449586_cd68e95240_Content> controller;
	private Photogallery_1600449586_cd68e95240_Content detail;

	@Before
	public void openThirdPhoto() {
		app = RuntimeEnvironment.getApplication();
		TestDevice.installLegacyMediaStore();
		// index_position is zero-based, so 2 opens the third photo.
		Intent intent = new Intent(app, Photogallery_1600449586_cd68e95240_Content.class).putExtra("index_position", 2);
		controller = Robolectric.buildActivity(Photogallery_1600449586_cd68e95240_Content.class, intent).setup();
		detail = controller.get();
		// Runs whatever setup posted to the main looper before a test looks at the pages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View currentPage() {
		// The current page is found through the adapter's fragment list at the pager's current
		// index, then the fragment's root view.
		return detail.adapter.fragments.get(detail.pager.getCurrentItem()).get().getView();
	}

	private MenuItem longPressPhoto(int group) {
		// In these tests group 1 sets the photo as wallpaper and group 3 shares it.
		return TestDevice.contextItem(detail, currentPage().findViewById(R.id.photo), group);
	}

	private void assertSetAsChooserOffersASavedCopy(String name) {
		assertTrue(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Chinese Dragon Wallpapers"), name).exists());
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void opensAtTheGivenPhotoAndSwipesThroughAll() throws Exception {
		assertEquals(2, detail.pager.getCurrentItem());
		assertEquals("Jade Dragon", ((TextView) currentPage().findViewById(R.id.title)).getText().toString());
		TestDevice.awaitImage((ImageView) currentPage().findViewById(R.id.photo));
		// Captions start hidden, so the caption layout is GONE.
		assertEquals(View.GONE, currentPage().findViewById(R.id.captions).getVisibility());
		// Walks back from page 1 to page 0, idling after each move so the new page is built before
		// its image is awaited.
		for (int page = 1; page >= 0; page--) {
			detail.pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page, detail.pager.getCurrentItem());
			TestDevice.awaitImage((ImageView) currentPage().findViewById(R.id.photo));
		}
		assertEquals("Red Dragon", ((TextView) currentPage().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void optionsMenuOffersWallpaperAndShareButNoCaptions() {
		Menu menu = shadowOf(detail).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		assertNull(menu.findItem(R.id.captions));
	}

	@Test
	public void setAsWallpaperFromTheMenuSavesTheCurrentPhoto() {
		shadowOf(app).grantPermissions(PhotoGalleryTest.WRITE);
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooserOffersASavedCopy("wallpaper.jpg");
	}

	@Test
	public void setAsWallpaperFromThePhotoAsksForPermissionAndAGrantCompletesIt() {
		detail.onContextItemSelected(longPressPhoto(1));
		// Code 2 is the storage permission request. The result must be passed back with the same
		// code.
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
		shadowOf(detail).clearNextStartedActivities();
		detail.onRequestPermissionsResult(2, new String[] {PhotoGalleryTest.WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(detail).getNextStartedActivity());

		shadowOf(app).grantPermissions(PhotoGalleryTest.WRITE);
		// Once the permission is really held, replaying the result with code 2 completes the
		// pending save.
		detail.onRequestPermissionsResult(2, new String[] {PhotoGalleryTest.WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAsChooserOffersASavedCopy("wallpaper.jpg");
	}

	@Test
	public void shareFromTheMenuAndThePhotoGrantsReadOfACopy() throws Exception {
		byte[] photo = TestDevice.read(app.getAssets().open(PhotoGalleryTest.GALLERY + "dragon_jade.jpg"));
		shadowOf(detail).clickMenuItem(R.id.share);
		// The menu share and the long-press share each start one chooser, and the loop reads both
		// in order.
		detail.onContextItemSelected(longPressPhoto(3));
		for (int i = 0; i < 2; i++) {
			Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// The receiver is given read access, and the bytes read through the URI must equal the
			// asset.
			assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The copy is served by the app's own provider, whose authority is the package name
			// plus .provider.
			assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
			assertArrayEquals(photo, TestDevice.read(app.getContentResolver().openInputStream(stream)));
		}

		// a copy that cannot be written shares nothing
		File files = detail.getFilesDir();
		for (File copy : files.listFiles()) {
			copy.delete();
		}
		files.delete();
		assertTrue(files.createNewFile());
		shadowOf(detail).clickMenuItem(R.id.share);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void captionStateSurvivesRecreation() {
		// recreate rebuilds the activity and its pages from saved state, and each page reads the
		// caption flag back from its arguments.
		detail = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, currentPage().findViewById(R.id.captions).getVisibility());
	}
}
