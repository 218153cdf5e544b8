/*
 * Fades the toolbar background as the app bar collapses. On each offset change it scales the given
 * color's alpha by the share of the total scroll range still showing: full alpha at offset 0 and
 * none when the bar is fully collapsed.
 */
package app.ui.util;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Updates the toolbar background color with alpha that scales as the appbar scrolls.
 */
public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarLayout appBarLayout;
    public final int color;
    public final Toolbar toolbar;

    public ToolbarOffsetListener(AppBarLayout appBarLayout, int color, Toolbar toolbar) {
        this.appBarLayout = appBarLayout;
        this.color = color;
        this.toolbar = toolbar;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int offset) {
        ViewGroup target = toolbar;
        int totalRange = appBarLayout.getTotalScrollRange();
        float alpha = 1.0f;
        if (offset != 0) {
            // For example, an offset of -50 in a range of 200 gives 0.75, and a fully opaque color
            // then gets alpha 191.
            alpha = 1 - ((float) (Math.abs(offset)) / totalRange);
        }
        target.setBackgroundColor(UiUtils.withAlpha(color, alpha));
    }
}
