/*
 * RecyclerView decoration that pads every item by half the requested spacing on each side, so
 * neighbouring items end up one full spacing apart.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid items by the given number of dp, half of it on each side of every item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public ItemSpacingDecoration(Context context, float dp) {
		// Converts dp to pixels using the display density, then halves and rounds. For example, 8
		// dp at density 2 gives 16 px, which is 8 px per side.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
