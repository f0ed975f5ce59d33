/*
 * onLayout measures how far the row can scroll. onTouchEvent reports every down and move to the
 * listener, and on release changeScrollX snaps the row fully open or shut. closeMenu lets outside
 * code shut it.
 */
package com.jaltevel.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A row that slides left to show the button after its content (the last child of its only
 * child). On release it opens when slid past half the button's width, otherwise it closes.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    private IonSlidingButtonListener listener;
    private int scrollWidth;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(0, 0);
            // The slide distance is the child's width beyond the visible width: a 480 px child in
            // a 360 px row gives 120. Each changed layout also resets the row to closed.
            scrollWidth = getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()) : 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollX();
                // Returning without calling super skips HorizontalScrollView's own handling of the
                // release, including any fling, so the snap decides where the row ends up.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void changeScrollX() {
        // With a distance of 120 the threshold is 60, and a scroll of exactly 60 opens. When
        // scrollWidth is 0 the test always holds, so onMenuIsOpen fires even though nothing moves.
        if (getScrollX() >= scrollWidth / 2) {
            smoothScrollTo(scrollWidth, 0);
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
