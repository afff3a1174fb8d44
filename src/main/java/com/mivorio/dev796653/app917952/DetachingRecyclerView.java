package com.mivorio.dev796653.app917952;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that releases its adapter when detached from the window
 */
public class DetachingRecyclerView
	extends RecyclerView
{
	//--------------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 * @param context The current execution context
	 * @see RecyclerView#RecyclerView(android.content.Context)
	 */
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}

	/**
	 * Constructor
	 *
	 * @param context The current execution context
	 * @param attrs The attributes of the XML tag that is inflating the view
	 * @see RecyclerView#RecyclerView(android.content.Context, android.util.AttributeSet)
	 */
	public DetachingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Constructor
	 *
	 * @param context The current execution context
	 * @param attrs The attributes of the XML tag that is inflating the view
	 * @param defStyle An attribute in the current theme that contains a reference to a style
	 *        resource that supplies default values for the view. Can be 0 to not look for default
	 *        values
	 * @see RecyclerView#RecyclerView(android.content.Context, android.util.AttributeSet, int)
	 */
	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	//--------------------------------------------------------------------------------------------------
	// RecyclerView Overrides
	//--------------------------------------------------------------------------------------------------

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Passing true removes and recycles the current item views. The view then holds no
		// adapter, so after reattaching it shows nothing until an adapter is set again.
		swapAdapter(null, true);
	}
}
