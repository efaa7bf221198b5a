// Stand-in for the scroll picker library's DiscreteScrollView (the library is not served), written
// from TrialPickerDialog: a horizontal RecyclerView that centres and snaps to one item, scrolls one
// item in the transition time, scales items through the transformer and tells its scroll state
// listeners when a scroll starts, moves and ends.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Lays items in one horizontal row through a plain LinearLayoutManager and a LinearSnapHelper.
 * After each layout it pads both sides by half the spare width so end items can reach the centre.
 * Every child is rescaled after each layout and scroll, and listeners get the child nearest the
 * centre. A smooth scroll puts the target's centre on the view's centre and takes the transition
 * time per item width. This stub scrolls only horizontally, unlike the library, which can also be
 * set to scroll vertically.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollEnd(T holder, int position);

        void onScrollStart(T holder, int position);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newHolder);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int itemTransitionTimeMillis = 150;
    private int currentPosition;
    private int lastState = SCROLL_STATE_IDLE;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        View child = getChildAt(0);
                        return Math.max(1, Math.abs(dx) * itemTransitionTimeMillis / Math.max(1, child == null ? 1 : child.getWidth()));
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Side padding lets the first and last items reach the centre.
        View child = getChildAt(0);
        int padding = child == null ? 0 : Math.max(0, (getWidth() - child.getWidth()) / 2);
        if (padding != getPaddingLeft()) {
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        applyTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
        View centre = centreChild();
        if (centre == null) {
            return;
        }
        int newPosition = getChildAdapterPosition(centre);
        float offset = (getWidth() / 2f - (centre.getLeft() + centre.getRight()) / 2f) / Math.max(1, centre.getWidth());
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onScroll(offset, currentPosition, newPosition, findViewHolderForAdapterPosition(currentPosition), getChildViewHolder(centre));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        boolean started = lastState == SCROLL_STATE_IDLE;
        lastState = state;
        if (state == SCROLL_STATE_IDLE) {
            View centre = centreChild();
            if (centre == null) {
                return;
            }
            currentPosition = getChildAdapterPosition(centre);
            for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
                listener.onScrollEnd(getChildViewHolder(centre), currentPosition);
            }
        } else if (started && holder != null) {
            for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
                listener.onScrollStart(holder, currentPosition);
            }
        }
    }

    private View centreChild() {
        View best = null;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs((child.getLeft() + child.getRight()) / 2f - centre)
                    < Math.abs((best.getLeft() + best.getRight()) / 2f - centre)) {
                best = child;
            }
        }
        return best;
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformItem(child, ((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f) / Math.max(1, child.getWidth()));
        }
    }
}
