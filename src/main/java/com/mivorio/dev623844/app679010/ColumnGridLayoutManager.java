/*
 * Grid layout manager that, once attached to a RecyclerView, may replace the requested column
 * count with one fitted to the view's width. The view is held weakly and cleared on detach. Until
 * the view is attached, or when adaptive columns are off, the requested count is used unchanged.
 * If the view has no width yet, a one-shot global layout listener computes the count again after
 * layout.
 */
package com.mivorio.dev623844.app679010;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerRef;
    /**
     * Last span count passed to setSpanCount. Each recalculation starts from it and leaves it as it
     * is, so a computed count never becomes the next baseline.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // No view yet, so calculateSpanCount falls back to the requested count until
        // onAttachedToWindow sets the reference.
        this.recyclerRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<>(recyclerView);
        // Calls super.setSpanCount so the fitted count is applied without overwriting the stored
        // baseline.
        super.setSpanCount(calculateSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerRef = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Width 0 means the view is not laid out yet, so the baseline is applied for now and
            // the listener recomputes after layout.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        if (!ScreenUtils.usesAdaptiveColumns(context)) {
            return defaultSpanCount;
        } else {
            // Pick the column count whose column width comes closest to the reference column width
            int recyclerWidth = recyclerView.getWidth();
            int targetColumnWidth = ScreenUtils.getReferenceWidth(context) / defaultSpanCount;
            int extra = 0;
            int bestDiff = Integer.MAX_VALUE;
            int bestSpan = defaultSpanCount;
            int previousDiff = Integer.MAX_VALUE;
            // Tries at most nine counts, from the baseline up to baseline plus 8. Example:
            // reference width 1080 and baseline 2 give a 540 target. At width 1600, span 2 gives
            // diff 260, span 3 gives 7 and span 4 gives 140, which is worse than the previous
            // diff, so 3 is returned.
            while (extra < 9) {
                int span = defaultSpanCount + extra;
                int diff = Math.abs(recyclerWidth / span - targetColumnWidth);
                if (diff < bestDiff) {
                    bestSpan = span;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    return bestSpan;
                }
                extra++;
                previousDiff = diff;
            }
            return bestSpan;
        }
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
