/*
 * Base screen that the app's activities extend. onCreate applies the detail style overrides when
 * the subclass says it is a detail screen. It then calls the subclass's setContentView and shows
 * the Up arrow when a parent is reachable. Pressing Up starts the first class in
 * getParentClassNamesArray with CLEAR_TOP and finishes this screen. Subclasses supply the layout,
 * the parent list and the screen flags through the abstract methods.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail theme overrides, lets the screen set its content
 * view, and sends Up to the first parent class the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether a feature is listed in the enabled_features array.
	 */
	public static class FeatureChecker {
		public boolean isEnabled(Context context, String feature) {
			// The array is read again on every call, and a feature name must match an entry
			// exactly, case included.
			return Arrays.asList(context.getResources().getStringArray(R.array.enabled_features)).contains(feature);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The style is applied to the theme before super.onCreate and before the layout is
			// inflated, so the views pick up the overrides. Passing true lets its values replace
			// ones the theme already sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// The action bar is null when the theme provides none, and then no Up arrow is shown.
		if (actionBar != null && isParentReachable()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent intent = new Intent();
			// Only the first name is used. A screen that reports its parent as reachable must list
			// at least one class, or indexing the array throws here.
			intent.setClassName(this, getParentClassNamesArray()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	public void onDelayedAdLoad() {
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();
}
