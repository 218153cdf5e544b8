/*
 * Pairs a menu entry with the center point of its icon view, in the coordinates of the view's
 * parent.
 */
package app.menu;

import android.view.View;

import androidx.core.util.Pair;

public class CenteredAnchor {
    public MenuEntry item;
    public Pair<Integer, Integer> center;

    public CenteredAnchor(MenuEntry tab) {
        this.item = tab;
    }

    /**
     * Call after layout has set position and size; left 10 and width 25 give x = 10 + 25/2 = 22.
     */
    public void captureCenter(View icon) {
        int left = icon.getLeft();
        int x = left + icon.getMeasuredWidth() / 2;

        int top = icon.getTop();
        int y = top + icon.getMeasuredHeight() / 2;

        this.center = new Pair<>(x, y);
    }
}
