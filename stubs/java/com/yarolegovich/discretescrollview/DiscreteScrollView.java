// Stand-in for the DiscreteScrollView library: a RecyclerView row that snaps the nearest item to the centre and reports it.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    /** The item to centre and report after the next layout: 0 at first, or the one asked for by scrollToPosition. */
    private int pendingPosition = 0;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Items may be drawn in the padding, which is sized in onLayout so that the first and last item can be centred.
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The snap helper may still move the nearest item to the centre; report only once it is there.
                if (newState != SCROLL_STATE_IDLE) {
                    return;
                }
                View centreView = snapHelper.findSnapView(layoutManager);
                if (centreView == null) {
                    return;
                }
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, centreView);
                if (distance[0] == 0 && distance[1] == 0) {
                    ViewHolder holder = getChildViewHolder(centreView);
                    notifyCurrentItemChanged(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /** Accepted but unused: snapping uses RecyclerView's own smooth-scroll timing. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /** Brings the item to the centre without animation; the listeners are told once it is laid out. */
    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            int edge = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (edge != getPaddingLeft() || edge != getPaddingRight()) {
                // Half the free width on each side, then the items are laid out again within it.
                setPadding(edge, getPaddingTop(), edge, getPaddingBottom());
                super.onLayout(changed, l, t, r, b);
            }
        }
        if (pendingPosition != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(pendingPosition);
            if (holder != null) {
                int position = pendingPosition;
                pendingPosition = NO_POSITION;
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, holder.itemView);
                scrollBy(distance[0], distance[1]);
                notifyCurrentItemChanged(holder, position);
            }
        }
        applyItemTransformer();
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / Math.max(1, child.getWidth()));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged(ViewHolder holder, int position) {
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {

        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
