/*
 * Turns touch events into left and right swipe callbacks. onTouch feeds a GestureDetector, whose
 * fling handler picks a direction; subclasses override the empty hooks.
 */
package com.talmetro.radio;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight for a mostly horizontal fling of at least 100 px.
 */
public class SwipeListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) return false;
                float distanceX = e2.getX() - e1.getX();
                // Rejects flings that are short or steeper than flat. For example, dx -150 with dy
                // 40 swipes left, while dx 120 with dy 130 is dropped.
                if (Math.abs(distanceX) < 100 || Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) return false;
                if (distanceX > 0) onSwipeRight();
                else onSwipeLeft();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
