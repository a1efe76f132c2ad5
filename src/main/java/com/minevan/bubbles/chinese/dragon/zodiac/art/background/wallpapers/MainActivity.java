/*
 * Home screen that fills a ListView with the section titles from activity_000_entry_titles. On a
 * tap it reads the class name at the same index of activity_000_entry_classes. Activity classes
 * are started through IntentRouter. Any other class is created by reflection and its
 * runIntent(Context) is called, which is how a store entry opens its link. As the root screen it
 * shows no Up arrow.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen (activity 000): lists the app's sections. A tap starts a screen, or runs a
 * store link's intent.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.activity_000_entry_titles)));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.home_main);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The titles and classes arrays must keep the same length and order, because the tapped
		// position indexes both.
		String className = getResources().getStringArray(R.array.activity_000_entry_classes)[position];
		try {
			Class<?> entryClass = Class.forName(className);
			if (Activity.class.isAssignableFrom(entryClass)) {
				IntentRouter.launch(this, new Intent(this, entryClass));
			} else {
				// The class needs a public no-argument constructor and a public runIntent(Context)
				// method.
				entryClass.getMethod("runIntent", Context.class).invoke(entryClass.newInstance(), this);
			}
		} catch (ReflectiveOperationException e) {
			// Any reflective failure, such as an unknown class name, ends in an unchecked
			// exception rather than a silent no-op.
			throw new IllegalStateException("Cannot open " + className, e);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Dashboard";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
