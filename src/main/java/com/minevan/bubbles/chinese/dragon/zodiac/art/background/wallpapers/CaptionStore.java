/*
 * Lazily created singleton that loads photo assets into BitmapDrawables. loadDrawable answers from
 * the cache at once, or queues a decode on a background thread. Later, on the main thread, it
 * caches the result and hands it to the ThumbnailCallback. A failed open drops the request with no
 * callback. Repeated calls for a path not yet cached each queue their own decode.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per app: decodes gallery assets off the main thread and caches the drawables by asset
 * path.
 */
public final class CaptionStore {
	private static CaptionStore instance;

	private final Resources resources;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
	/**
	 * With one worker, decodes run one at a time in the order they were asked for.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();

	private CaptionStore(Context context) {
		resources = context.getResources();
	}

	public static synchronized CaptionStore getInstance(Context context) {
		if (instance == null) {
			// The instance keeps the application context's resources rather than an activity's,
			// because it lives as long as the process.
			instance = new CaptionStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting to decode it. The callback
	 * is then called on the main thread once the drawable is cached.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailCallback callback) {
		BitmapDrawable cached = drawables.get(assetPath);
		if (cached != null) {
			return cached;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The map is written only here, on the main thread, so a main-thread
						// caller of loadDrawable reads it without locking.
						drawables.put(assetPath, drawable);
						callback.onDrawableLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try {
			InputStream in = resources.getAssets().open(assetPath);
			try {
				return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
