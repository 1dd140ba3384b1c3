// Stand-in for the HorizontalWheel library's wheel view: a horizontally scrolling row of the adapter's items.
package com.techdew.lib.HorizontalWheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll counts as finished here as soon as the touch lifts or is cancelled, even while a fling
 * still moves the row, and no item is snapped or kept as current, unlike the library's wheel.
 */
public class AbstractWheel extends HorizontalScrollView {

    private final LinearLayout row;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            row.addView(adapter.getItem(i, row));
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** A touch going down starts a scroll; lifting or cancelling it finishes the scroll. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        return handled;
    }
}
