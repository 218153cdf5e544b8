/*
 * Describes a view as its on-screen rectangle. When visiting a ViewGroup, it hands each direct
 * child back to the traverser with itself as visitor, so the traversal recurses through the tree.
 * With sortByDepth, children are grouped by z and traversed from lowest to highest z, keeping
 * index order within equal z; otherwise plain index order is used.
 */
package app.view2;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import app.traversal.ViewTraversal;

import app.geometry.RectInfo;

/**
 * A {@link ViewVisitor} that visits a {@link android.view.ViewGroup}'s children
 * and describes a view's position on screen and size.
 */
public class ViewGroupVisitor implements ViewVisitor {
    /**
     * Reused by every describe call to avoid allocation, so calls on one instance share this
     * buffer.
     */
    public final int[] location;

    public ViewGroupVisitor() {
        location = new int[2];
    }
    @Override
    public JSONObject describe(View v) {
        // A null view is described as a zero rectangle at the origin.
        if (null == v) {
            return RectInfo.of(0, 0, 0, 0);
        }

        final int width = v.getWidth();
        final int height = v.getHeight();
        // Position is in screen coordinates, while width and height come from the view's own
        // layout.
        v.getLocationOnScreen(location);
        return RectInfo.of(location[0], location[1], width, height);
    }

    @Override
    public void visit(View v, JSONObject visited, ViewVisitor.Traverser vt, boolean sortByDepth,
                      boolean requireClassname) {
        // A view that is not a group has no children, so nothing is visited.
        if (!(v instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) v;
        if (sortByDepth) {
            final HashMap<Float, ArrayList<View>> overlays =
                    new HashMap<Float, ArrayList<View>>();
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                // Uses Float equality, so 0.0f and -0.0f form separate groups.
                ArrayList<View> overlay = overlays.get(Float.valueOf(child.getZ()));
                if (null == overlay) {
                    overlay = new ArrayList<View>();
                    overlays.put(Float.valueOf(child.getZ()), overlay);
                }
                overlay.add(child);
            }
            final ArrayList<Float> orderedKeys = new ArrayList<Float>(overlays.keySet());
            // Ascending order, for example children A at z 2, B at z 0 and C at z 2 are traversed
            // as B, A, C.
            Collections.sort(orderedKeys);
            for (final Float key : orderedKeys) {
                final ArrayList<View> overlayViews = overlays.get(key);
                for (final View view : overlayViews) {
                    ((ViewTraversal) vt).traverse(view, this, visited, requireClassname);
                }
            }
        } else {
            // Without depth sorting, children go in index order, so z is ignored.
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                ((ViewTraversal) vt).traverse(child, this, visited, requireClassname);
            }
        }
    }
}
