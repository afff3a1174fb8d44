package com.mivorio.dev796653.app917952;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on tablets, raises the requested column count so each column's width
 * in the RecyclerView is closest to the screen width divided by that count.
 */
public class ColumnGridLayoutManager
    extends GridLayoutManager
{
    /**
     * Desired number of columns
     */
    protected int spanCount;

    /**
     * Reference to the RecyclerView this layout manager is attached to
     */
    protected WeakReference<RecyclerView> recyclerRef;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);

        // Starts empty, so computeSpanCount returns the count unchanged until the view is
        // attached.
        recyclerRef = new WeakReference<>(null);
    }

    /**
     * For a given target span count, calculate a value such that the implied span width is
     * closest to the ideal width for the given screen configuration
     *
     * @param spanCount The desired approximate span count
     * @return The adjusted span count
     */
    protected final int computeSpanCount(int spanCount)
    {
        // Get the recycler view
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // If we have no width yet,
        if (recyclerView.getWidth() == 0) {
            // Calculate the correct values asynchronously when it is safe to perform screen
            // measurements
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

            // Zero width means no layout pass yet. The listener recomputes once after layout, and
            // the unchanged count is used until then.
            return spanCount;
        }

        // The ideal span width is the screen width divided by the given span count; for counts
        // within a fixed range above the given count, pick the one whose span width in the
        // RecyclerView is closest to the ideal width
        Context context = recyclerView.getContext();

        if (!DisplayUtils.isTablet(context)) {
            // On phone screens, return the given value, regardless
            return spanCount;
        }

        int recyclerWidth = recyclerView.getWidth();
        // The ideal width uses the whole screen, not the RecyclerView, and spanCount must be
        // nonzero. For example, a screen of 1200 with a count of 3 gives 400. A view 1600 wide
        // then picks 4 (400 wide, delta 0) and stops at 5 (320 wide, delta 80).
        int idealSpanWidth = DisplayUtils.screenWidth(context) / spanCount;

        // MAX_VALUE makes the first candidate always become the best.
        int smallestInterval = Integer.MAX_VALUE;
        int priorInterval = Integer.MAX_VALUE;
        int bestSpanCount = spanCount;

        // Examine the range from 'spanCount' to 'spanCount + 8'
        for (int alteredSpanCount = spanCount; alteredSpanCount - spanCount < 9; ++alteredSpanCount) {
            // Calculate the span width
            int spanWidth = recyclerWidth / alteredSpanCount;

            // Calculate the interval distance (delta) between ideal and measured span widths
            int interval = Math.abs(spanWidth - idealSpanWidth);

            // If we beat the previous minimum delta, record this span count as
            // best
            if (interval < smallestInterval) {
                // The strict comparison keeps the smaller count on ties.
                smallestInterval = interval;
                bestSpanCount = alteredSpanCount;
            }
            // Otherwise, if the delta is growing again, there is no need
            // to look at greater numbers of columns
            else if (interval > priorInterval) {
                // This assumes the delta falls and then rises, so the first increase ends the
                // search.
                break;
            }

            priorInterval = interval;
        }

        return bestSpanCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);

        // Set before computing so computeSpanCount can see the view. It is weak so this manager
        // does not keep a detached view alive.
        recyclerRef = new WeakReference<>(view);

        // Calculate and set correct columns for screen size. The superclass call keeps the
        // desired count, so each recalculation starts from it.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetachedFromWindow(
        RecyclerView view,
        RecyclerView.Recycler recycler
    )
    {
        super.onDetachedFromWindow(view, recycler);

        // Later computations return the count unchanged.
        recyclerRef = new WeakReference<>(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);

        // Remember the span count for later recalculation
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater
        implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView rv;

        //--------------------------------------------------------------------------------------------------
        // Constructors
        //--------------------------------------------------------------------------------------------------

        /**
         * Default constructor
         *
         * @param rv The RecyclerView to update when layout events occur
         */
        public SpanCountUpdater(RecyclerView rv) {
            this.rv = rv;
        }

        //--------------------------------------------------------------------------------------------------
        // ViewTreeObserver.OnGlobalLayoutListener Conformance
        //--------------------------------------------------------------------------------------------------

        /**
         * {@inheritDoc}
         *
         * <p>At the moment layout occurs, perform measurement now that screen geometry is known and
         * update the RecyclerView</p>
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout()
        {
            // Only wait for a single layout pass
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                // The listener is removed first so it runs for one layout pass only. Below Jelly
                // Bean only the older method name exists.
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // This assumes the view still uses a GridLayoutManager; any other manager throws
            // ClassCastException.
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            // setSpanCount stores the adjusted count as the desired one when lm is this manager,
            // so the desired count is put back.
            int desiredSpanCount = spanCount;
            ((GridLayoutManager) lm).setSpanCount(computeSpanCount(desiredSpanCount));
            spanCount = desiredSpanCount;
        }
    }
}
