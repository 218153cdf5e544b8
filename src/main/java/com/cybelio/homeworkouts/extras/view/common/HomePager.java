/*
 * A ViewPager that can limit swiping to one direction, folds pages with a 3D rotation, and swaps
 * in a DurationScroller so page changes can run at a scaled speed. Both touch entry points pass
 * each event through isSwipeAllowed, which shares touchStartX between them, and only allowed
 * events reach ViewPager. Each constructor calls initScroller. It installs the transformer unless
 * the folding attribute is false, then replaces the private scroller by reflection.
 */
package com.cybelio.homeworkouts.extras.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.cybelio.homeworkouts.R;

import java.lang.reflect.Field;

import scroll.DurationScroller;

public class HomePager extends ViewPager {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Folds the pages around their shared edge while they scroll; the page in place is flat.
     */
    public static final PageTransformer FOLDING = (page, position) -> {
        // Position is the offset in page widths. At -0.5 the left page pivots on its right edge
        // and turns 22.5 degrees; at 0.5 the right page pivots on its left edge and turns -22.5
        // degrees. Off-screen pages are reset flat.
        if (position <= -1f || position >= 1f) {
            page.setRotationY(0f);
            return;
        }
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-45f * position);
    };
    public DurationScroller scroller = null;

    public enum SwipeDirection {
        ALL, LEFT, RIGHT, NONE
    }

    /**
     * Starts null, which matches none of the checks in isSwipeAllowed, so every swipe passes until
     * a direction is set.
     */
    public SwipeDirection swipeDirection;
    public float touchStartX;

    public HomePager(Context context) {
        super(context);
        initScroller(null);
    }

    public final boolean isSwipeAllowed(MotionEvent event) {
        if (event == null)      return false;
        if (swipeDirection == SwipeDirection.ALL)    return true;
        if (swipeDirection == SwipeDirection.NONE)   return false;

        // ACTION_DOWN always passes and records the start x that later moves are measured from.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A positive x1 means the finger is right of its start, and RIGHT rejects those moves
            // while LEFT rejects leftward ones; other actions pass.
            float x1 = event.getX() - touchStartX;
            if (x1 > 0 && swipeDirection == SwipeDirection.RIGHT) {
                return false;
            }
            if (x1 < 0 && swipeDirection == SwipeDirection.LEFT) {
                return false;
            }
        }

        return true;
    }

    public final void initScroller(AttributeSet attrs) {
        TypedArray typedArray = null;
        boolean value = true;
        if (attrs != null) {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.viewPager, 0, 0);
            // The one-argument constructor passes null attrs, so folding defaults to on there as
            // well.
            value = typedArray.getBoolean(R.styleable.viewPager_folding, true);
            typedArray.recycle();
        }

        // Any reflection failure is only printed: the transformer set above stays, and scroller
        // stays null.
        try {
            if (value) {
                setPageTransformer(false, FOLDING);
            }

            // Swap ViewPager's private scroller for one with an adjustable duration
            Field mScroller;
            mScroller  = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            scroller = new DurationScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit: a rejected event never reaches ViewPager, so it neither intercepts nor
        // scrolls.
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        swipeDirection = direction;
    }

    public void setPagingEnabled(boolean enabled) {
        setAllowedSwipeDirection(enabled ? SwipeDirection.ALL : SwipeDirection.NONE);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // No effect when the reflective swap failed and scroller is null.
        if (scroller != null) {
            scroller.factor = scrollFactor;
        }
    }

    public HomePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(attrs);
    }
}
