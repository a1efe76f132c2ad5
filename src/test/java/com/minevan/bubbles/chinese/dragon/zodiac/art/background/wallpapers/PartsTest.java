/*
 * Tests two helpers: the Glide setup found through the manifest, and LazySparseArray's
 * create-on-demand and recycle rules. The second uses a StringBuilder subclass that records what
 * it is given back.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	@Test
	public void glideStartsWithTheAppsModuleAndAClearingTargetKeepsItsRequest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<GlideModule> modules = new ManifestParser(app).parse();
		// Exactly one module may be declared in the manifest, and it must be GlideConfiguration.
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		// The decode format is read by reflection with setAccessible, to confirm the module chose
		// PREFER_ARGB_8888.
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));

		RequestManager requests = Glide.with(app);
		// Paused requests are not run, so the load below stays queued. The test only checks that
		// the target was handed its request.
		requests.pauseRequests();
		RequestHolder holder = new RequestHolder();
		ClearingTarget<GlideDrawable> target = new ClearingTarget<GlideDrawable>(holder);
		requests.load(PhotoGalleryTest.GALLERY + "dragon_red.jpg").into(target);
		assertNotNull(holder.getRequest());
		assertSame(holder.getRequest(), target.getRequest());
	}

	/** Counts what it creates and keeps what it recycles. */
	static final class Elements extends LazySparseArray<StringBuilder> {
		/**
		 * Holds every element passed to recycleElement, in order, so a test can see which one a
		 * collision displaced.
		 */
		final List<StringBuilder> recycled = new ArrayList<StringBuilder>();

		@Override
		protected StringBuilder createElement() {
			return new StringBuilder();
		}

		@Override
		protected void recycleElement(StringBuilder element) {
			recycled.add(element);
		}

		@Override
		protected StringBuilder[] newArray(int size) {
			return new StringBuilder[size];
		}
	}

	@Test
	public void lazySparseArrayCreatesOnDemandAndRecyclesDisplacedElements() {
		Elements dense = new Elements();
		// Equal bounds give the dense form. After growing it to 9, element 3 is still the same
		// instance.
		dense.ensureCapacity(5, 5);
		StringBuilder third = dense.get(3);
		assertNotNull(third);
		assertSame(third, dense.get(3));
		assertNotSame(third, dense.get(4));
		dense.ensureCapacity(9, 9);
		assertNotNull(dense.get(8));
		assertSame(third, dense.get(3));

		// sparse storage starts with 16 slots: 23 takes the slot of 7
		Elements sparse = new Elements();
		sparse.ensureCapacity(3, 50);
		StringBuilder seventh = sparse.get(7);
		assertSame(seventh, sparse.get(7));
		StringBuilder tenth = sparse.get(10);
		assertNotSame(seventh, tenth);
		// Slots 7 and 10 differ, so nothing has been displaced yet.
		assertTrue(sparse.recycled.isEmpty());
		assertSame(seventh, sparse.get(23));
		assertEquals(1, sparse.recycled.size());
		assertSame(seventh, sparse.recycled.get(0));
		// After ensureCapacity(20, 50), index 10 still returns the instance made before, so the
		// resize keeps that element.
		sparse.ensureCapacity(20, 50);
		assertSame(tenth, sparse.get(10));
	}
}
