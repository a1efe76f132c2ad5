/*
 * Pager page that builds its views from the arguments set in newInstance: asset path, title,
 * caption and caption visibility. The photo comes from CaptionStore, either at once from the cache
 * or later through a ThumbnailCallback that matches on the image view's tag. updateCaptions writes
 * the visibility back into the arguments, so a recreated page starts in the state last shown.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail pager: the full photo, with its title and caption while captions are
 * visible. A long-press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private CaptionStore captionStore;
	private View captionLayout;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, CaptionStore captionStore) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The store is a plain field, not an argument, so it is lost when the fragment is
		// recreated from saved state.
		fragment.captionStore = captionStore;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionLayout = view.findViewById(R.id.captions);
		// Animate is false here, so a newly built page shows its caption state at once, without a
		// fade.
		updateCaptions(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

		// A fragment recreated by the pager has no store handed in, so it takes the shared one.
		if (captionStore == null) {
			captionStore = CaptionStore.getInstance(getActivity());
		}
		// The tag is set before loadDrawable so the callback can match it. When the drawable is
		// already cached, the tag is cleared again to mark the view as filled.
		photo.setTag(assetPath);
		BitmapDrawable drawable = captionStore.loadDrawable(assetPath, new ThumbnailCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set.
	 */
	public void updateCaptions(boolean show, boolean animate) {
		// The flag is stored before the null check, so a call made before onCreateView still
		// decides the state the view is built with.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, show);
		if (captionLayout == null) {
			return;
		}
		if (animate) {
			AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionLayout.startAnimation(fade);
		}
		// GONE rather than INVISIBLE, so hidden captions take no room in the layout.
		captionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
