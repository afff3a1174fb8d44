/*
 * Converts a dp value to whole pixels once, using the display metrics, and insets every item by
 * that amount on all four sides.
 */
package com.mivorio.dev796653.app917952;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same spacing, given in dp, around each cell of a list or grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public SpacingItemDecoration(Context context, float dp) {
		// Example: 4dp at density 1.5 is 6px; the cast truncates, so 6.9 would become 6.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// Neighbouring cells each add their inset, so the gap between two cells is twice the
		// spacing while an outer edge gets it once.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
