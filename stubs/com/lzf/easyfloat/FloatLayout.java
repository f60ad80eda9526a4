// Small working replacement for the EasyFloat library: the frame that holds one float's view and
// moves it with the finger.
package com.lzf.easyfloat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * Wraps the float's view. Every touch on the float is reported to touchEvent. With drag enabled, a
 * finger that moves further than the touch slop drags the float (translationX/Y): the view inside
 * gets ACTION_CANCEL, drag is reported on each move and dragEnd on release, and with RESULT_SIDE
 * the float then goes to the nearer left or right edge. A tap without such a move reaches the views
 * inside as usual, so their click listeners run.
 */
class FloatLayout extends FrameLayout {

    private final int touchSlop;
    private View view;
    private boolean dragEnable;
    private SidePattern sidePattern;
    private OnFloatCallbacks callbacks;

    private boolean dragging;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;

    FloatLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setup(View view, boolean dragEnable, SidePattern sidePattern, OnFloatCallbacks callbacks) {
        this.view = view;
        this.dragEnable = dragEnable;
        this.sidePattern = sidePattern;
        this.callbacks = callbacks;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            callbacks.touchEvent(view, event);
        }
        if (!dragEnable) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                super.dispatchTouchEvent(event);
                // Keep the gesture even when no view inside wants it, so moves still arrive.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true;
                    cancelChildren(event);
                }
                if (!dragging) {
                    return super.dispatchTouchEvent(event);
                }
                setTranslationX(startTranslationX + dx);
                setTranslationY(startTranslationY + dy);
                if (callbacks != null) {
                    callbacks.drag(view, event);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return super.dispatchTouchEvent(event);
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && sidePattern == SidePattern.RESULT_SIDE) {
                    moveToSide();
                }
                if (callbacks != null) {
                    callbacks.dragEnd(view);
                }
                return true;
            default:
                return dragging || super.dispatchTouchEvent(event);
        }
    }

    private void cancelChildren(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Puts the float against the nearer left or right edge of its parent and keeps it inside the
     * parent's height.
     */
    private void moveToSide() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        float left = getLeft() + getTranslationX();
        float targetLeft = left + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        setTranslationX(targetLeft - getLeft());
        float top = getTop() + getTranslationY();
        float maxTop = Math.max(0, parent.getHeight() - getHeight());
        setTranslationY(Math.min(Math.max(top, 0), maxTop) - getTop());
    }
}
