package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
 * Stand-in for gigamole's NavigationTabStrip (the library is not served): a row of equal-width
 * title tabs with a strip under the selected one. A tap or setTabIndex selects a tab and tells
 * the listener. Only the members the app calls.
 */
public class NavigationTabStrip extends View {

    /** Told when a tab gets selected: first the start, then the end of the selection. */
    public interface OnTabStripSelectedIndexListener {

        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private String[] titles = new String[0];
    private int index;
    private OnTabStripSelectedIndexListener listener;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(12f * density);
        titlePaint.setColor(Color.WHITE);
        stripPaint.setColor(Color.WHITE);
    }

    public void setTitles(String... titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        titlePaint.setTypeface(typeface);
        invalidate();
    }

    public int getTabIndex() {
        return index;
    }

    /**
     * Selects the tab and tells the listener. The strip moves at once; force is kept for the
     * library's signature (it skips the slide animation there).
     */
    public void setTabIndex(int tabIndex, boolean force) {
        if (titles.length == 0) {
            return;
        }
        index = Math.max(0, Math.min(titles.length - 1, tabIndex));
        invalidate();
        if (listener != null) {
            listener.onStartTabSelected(titles[index], index);
            listener.onEndTabSelected(titles[index], index);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0 && getWidth() > 0) {
            int tapped = (int) (event.getX() / (getWidth() / (float) titles.length));
            if (tapped != index) {
                setTabIndex(tapped, false);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setAlpha(i == index ? 255 : 150);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2f, baseline, titlePaint);
        }
        float stripHeight = getResources().getDisplayMetrics().density * 3f;
        canvas.drawRect(tabWidth * index, getHeight() - stripHeight, tabWidth * (index + 1), getHeight(), stripPaint);
    }
}
