/*
 * A ViewPager that adds one public field, activeView, so the photo screen can track the current
 * page's view; it adds no behavior.
 */
package com.mivorio.dev796653.app917952;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * The view of the page in use; the photo screen clears it when another page is selected.
	 */
	public View activeView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	/**
	 * The two-argument constructor lets the pager be inflated from XML.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
