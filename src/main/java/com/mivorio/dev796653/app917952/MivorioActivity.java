/*
 * In onCreate the detail style is applied first, then the subclass's setContentView runs, and then
 * the action bar is shown or hidden. onStart reports the screen to Analytics each time it runs,
 * and only the first onResume of an instance posts one delayed call to onDelayedAdLoad. Subclasses
 * answer the abstract questions that steer each of these steps. The nested helpers let a subclass
 * work out isParentReachable from its parent names and its theme's name.
 */
package com.mivorio.dev796653.app917952;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens. It sets the screen's content, shows the action bar with Up where the
 * screen has a parent, applies the detail overrides of a detail screen, reports the screen to the
 * analytics service and asks for the delayed ad load once the screen shows.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	/**
	 * How long after the screen shows the delayed ad load runs, in milliseconds.
	 */
	private static final long DELAYED_AD_LOAD_MILLIS = 1000;
	/**
	 * Set once the delayed ad load is posted, so it runs once per screen.
	 */
	private boolean delayedAdLoadPosted = false;

	/**
	 * Sets the main XML used to define the content for this screen.
	 */
	protected abstract void setContentView();

	/**
	 * Decides in onCreate whether the action bar is shown or hidden.
	 */
	protected abstract boolean isToolbarEnabled();

	/**
	 * Decides both whether Up is displayed and whether a tap on Up is handled here; ParentHelper
	 * can compute it.
	 */
	protected abstract boolean isParentReachable();

	/**
	 * Names of the parent activity hierarchy. The first one is opened by Up.
	 */
	public abstract String[] getParentClassNamesArray();

	/**
	 * When true, the style from getDetailOverridesResId is applied to the theme before the content
	 * is set.
	 */
	protected abstract boolean isDetailActivity();

	/**
	 * Passed, with the type, to Analytics.trackScreen on every onStart.
	 */
	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * True when the screen handles its own custom window color; otherwise the theme handles it.
	 */
	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * The style applied over the theme of a detail screen. The app has no background image.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called once, shortly after the screen shows.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overrides must be in the theme before the content view installs the action bar.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		// Runs after the style is applied, so the views inflated here see the overrides.
		setContentView();
		// Null when the theme provides no action bar; the toolbar settings are then skipped.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the screen reports it again.
		Analytics.trackScreen(getActivityTitleForAnalytics(), getActivityTypeForAnalytics());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag belongs to the instance, so a recreated screen posts again, while pausing and
		// resuming the same instance does not.
		if (!delayedAdLoadPosted) {
			delayedAdLoadPosted = true;
			// Posted on the decor view, so it runs on the main thread about a second after the
			// first resume.
			getWindow().getDecorView().postDelayed(new Runnable() {
				public void run() {
					// A screen closed within that second gets no ad load.
					if (!isFinishing()) {
						onDelayedAdLoad();
					}
				}
			}, DELAYED_AD_LOAD_MILLIS);
		}
	}

	/**
	 * Up opens the first parent class and finishes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only Up on a screen with a reachable parent is handled here; other items, and Up without
		// a parent, go to the default handling.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				// CLEAR_TOP brings back an existing parent in the task instead of stacking a new
				// one above this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			} catch (ClassNotFoundException cnfe) {
			}
		}
		// Also reached when the parent class cannot be loaded.
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	/**
	 * Tells whether an activity's theme is of a style, such as "material", by the theme's name.
	 */
	public static class ThemeHelper {
		/**
		 * The style argument must be lower case, since only the entry name is lowered; for
		 * example, an entry AppTheme.Material matches "material". A resolved id of 0 gives false.
		 */
		public boolean isThemeStyle(Activity activity, String style) {
			int themeId = ThemeIdResolver.resolve(activity);
			return themeId != 0 && activity.getResources().getResourceEntryName(themeId)
					.toLowerCase(Locale.ROOT).contains(style);
		}
	}

	/**
	 * Tells whether Up leads anywhere: parent navigation is offered only in the given theme style,
	 * and never on the root screen, the first of its own parent class names.
	 */
	public static class ParentHelper {
		private final ThemeHelper themeHelper = new ThemeHelper();

		public boolean isReachable(Activity activity, String style) {
			// Only MivorioActivity screens declare parent names.
			if (!(activity instanceof MivorioActivity)) {
				return false;
			}
			String[] parents = ((MivorioActivity) activity).getParentClassNamesArray();
			// Example: an empty array gives false, and so does a first parent equal to the
			// screen's own class name; otherwise the theme test decides.
			return parents.length > 0 && !parents[0].equals(activity.getClass().getName())
					&& themeHelper.isThemeStyle(activity, style);
		}
	}
}
