// Stand-in for the CoverFlow library's FeatureCoverFlow: a flat, horizontally scrolling row of the adapter's views; no 3D or reflections.
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class FeatureCoverFlow extends HorizontalScrollView {

    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnScrollPositionListener onScrollPositionListener;

    public FeatureCoverFlow(Context context) {
        this(context, null);
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** No reflections are drawn. */
    public void setReflectionOpacity(int opacity) {
    }

    /** Adds one view per adapter item; a click on item n goes to the item-click listener (parent null). */
    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        // Every item view is made once here, without reusing a convertView, and all items stay in
        // the row at once, so later adapter changes show only after setAdapter is called again;
        // the library's container instead lays out and reuses item views as they scroll into view.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(i, null, row);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(view);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        onScrollPositionListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollPositionListener != null) {
            onScrollPositionListener.onScrolling();
        }
    }

    /** When a touch is lifted, the listener is told the item nearest the centre. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && onScrollPositionListener != null && row.getChildCount() > 0) {
            int centre = getScrollX() + getWidth() / 2;
            int nearest = 0;
            int nearestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
                if (distance < nearestDistance) {
                    nearest = i;
                    nearestDistance = distance;
                }
            }
            onScrollPositionListener.onScrolledToPosition(nearest);
        }
        return handled;
    }

    public interface OnScrollPositionListener {

        void onScrolledToPosition(int position);

        void onScrolling();
    }
}
