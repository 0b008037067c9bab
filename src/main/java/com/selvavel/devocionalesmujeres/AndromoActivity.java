/*
 * Common base for screens: onCreate lets the subclass inflate its layout, then, when the toolbar
 * is enabled, installs the R.id.toolbar view as the action bar and shows Up only when
 * isParentReachable says so. Choosing Up finishes the screen instead of starting a parent, so the
 * user lands on whatever opened it. Subclasses supply the layout, the toolbar choice and the
 * analytics and parent-class answers.
 */
package com.selvavel.devocionalesmujeres;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, puts the layout's Toolbar in the action bar's
 * place and shows Up when the screen that opened this one can be returned to.
 */
public abstract class AndromoActivity extends Activity {
	/**
	 * Up is reachable when this screen is not its task's root, so another screen of the app opened
	 * it. The "material" navigation is the only one this app has.
	 */
	public static class ParentChecker {
		public boolean isReachable(AndromoActivity activity, String navigation) {
			// A screen launched first in its task has no app screen beneath it to return to.
			return !activity.isTaskRoot();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById below, since the toolbar lives in the layout this inflates.
		setContentView();
		
		if (isToolbarEnabled()) {
			// The layout must contain R.id.toolbar whenever isToolbarEnabled is true, since the
			// action bar is read right after.
			setActionBar(findViewById(R.id.toolbar));
			getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}
	
	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up returns to the screen that opened this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	abstract protected boolean isDetailActivity();
	
	abstract protected boolean isParentReachable();
	
	abstract protected void setContentView();
	
	abstract protected String getActivityTitleForAnalytics();
	
	abstract protected String getActivityTypeForAnalytics();
	
	abstract protected boolean isToolbarEnabled();
	
	abstract protected boolean getHandleCustomWindowColor();
	
	abstract public String[] getParentClassNamesArray();
}
