/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may take the touch events.
 * ACTION_DOWN records the start point in initialX and initialY and blocks interception. Each
 * ACTION_MOVE picks the axis with the larger distance from that start and blocks interception only
 * while this list can scroll that way. ACTION_UP and ACTION_CANCEL release the block, and every
 * event then goes on to the normal RecyclerView dispatch.
 */
package com.raldeza.ballsaintscore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewForViewPager2 extends RecyclerView {
    public int initialX;
    public int initialY;

    public RecyclerViewForViewPager2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean canScrollHorizontally(int i) {
        return super.canScrollHorizontally(i);
    }

    @Override
    public boolean canScrollVertically(int i) {
        return super.canScrollVertically(i);
    }

    // Keeps the parent (e.g. a ViewPager2) from intercepting while this list can still scroll in the drag direction
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    // Equal distances count as vertical.
                    if (Math.abs(x - this.initialX) > Math.abs(y - this.initialY)) {
                        // initialX - x is positive when the finger moved left. A move from 100 to
                        // 60 gives 40, which asks whether the list can scroll toward its end.
                        getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(this.initialX - x));
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(canScrollVertically(this.initialY - y));
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            this.initialX = (int) motionEvent.getX();
            this.initialY = (int) motionEvent.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
