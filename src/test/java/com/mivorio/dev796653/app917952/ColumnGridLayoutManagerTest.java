/*
 * Checks the span count that ColumnGridLayoutManager settles on in a RecyclerView twice the
 * screen's width, when five columns are asked for. On the default configuration five stays, and on
 * an 800dp-wide one the count becomes ten. Without a measured width the count stays five until the
 * first layout, then becomes ten, and reattaching the grid keeps ten.
 */
package com.mivorio.dev796653.app917952;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
	private Activity activity;
	private RecyclerView recycler;

	/**
	 * A grid twice as wide as the screen: five columns there are twice the ideal width.
	 */
	private void showWideGrid() {
		// A plain Activity is enough, because the grid is added by hand.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		recycler = new RecyclerView(activity);
		FrameLayout content = new FrameLayout(activity);
		// Twice DisplayUtils.screenWidth in pixels, so the grid is wider than the screen.
		content.addView(recycler, new FrameLayout.LayoutParams(2 * DisplayUtils.screenWidth(activity),
				ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(content);
	}

	private int spanCount() {
		return ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount();
	}

	/**
	 * The count that five asked columns give once the grid has its width.
	 */
	private int laidOutSpanCountForFive() {
		showWideGrid();
		// Idling first lets the grid be measured and laid out before the manager is set, so the
		// manager sees a width at once.
		shadowOf(Looper.getMainLooper()).idle();
		recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 5));
		return spanCount();
	}

	@Test
	public void phoneKeepsTheAskedCount() {
		assertEquals(5, laidOutSpanCountForFive());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void tabletPicksTheCountClosestToTheIdealColumnWidth() {
		// w800dp-h1280dp gives a smallest width of 800dp, which DisplayUtils.isTablet counts as a
		// tablet.
		assertEquals(10, laidOutSpanCountForFive());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void withoutWidthTheCountIsSetAfterTheFirstLayoutAndLaterOnesStartFromTheAskedCount() {
		showWideGrid();
		recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 5));
		// Set before any layout, so no width is known yet and the asked count stands.
		assertEquals(5, spanCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, spanCount());
		ViewGroup content = (ViewGroup) recycler.getParent();
		// Detaching and re-adding twice shows that reattaching keeps the laid-out count.
		for (int attach = 0; attach < 2; attach++) {
			content.removeView(recycler);
			content.addView(recycler);
			assertEquals(10, spanCount());
		}
	}
}
