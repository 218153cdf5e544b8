/*
 * Measures and places children in wrapping rows; the view system calls onMeasure before onLayout.
 * onMeasure adds up the rows to find the group's size. onLayout repeats the same wrapping test on
 * the measured child sizes to place the children, so the two loops must stay in step or children
 * land outside the measured height. The layout-params overrides give every child this class's
 * LayoutParams, which both loops cast to.
 */
package grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not fit
 * the width left. Each row is as high as its tallest child; child margins count as space.
 */
public class GridBaseLayout extends ViewGroup {

    public GridBaseLayout(Context context) {
        super(context);
    }

    public GridBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes into one row.
        final int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The width used is passed as 0, so each child may be measured up to the group's whole
            // width, whatever the row already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final LayoutParams params = (LayoutParams) child.getLayoutParams();
            final int width = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            final int height = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The rowWidth > 0 check puts a child wider than maxWidth alone in a row instead of
            // leaving an empty row before it. With maxWidth 300 and widths 120, 120, 120, the
            // first two make 240 and the third gives 360 > 300. The first row's height is then
            // added and the third child starts row two.
            if (rowWidth > 0 && rowWidth + width > maxWidth) {
                usedHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += width;
            rowHeight = Math.max(rowHeight, height);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children both totals
        // stay 0 and only padding remains.
        usedHeight += rowHeight;

        final int width = usedWidth + getPaddingLeft() + getPaddingRight();
        final int height = usedHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and gives the spec size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are taken relative to the group itself, so the right limit is its width minus the
        // right padding.
        final int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams params = (LayoutParams) child.getLayoutParams();
            final int width = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            final int height = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Same test as in onMeasure: x beyond the left padding means the row already holds a
            // child.
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            final int left = x + params.leftMargin;
            final int top = y + params.topMargin;
            // Each child gets its measured size, shifted inside its margins.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When this returns false, ViewGroup converts the params through generateLayoutParams, so
        // the casts in onMeasure and onLayout hold.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; plain params get zero margins.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /**
     * Child params: size and margins.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
