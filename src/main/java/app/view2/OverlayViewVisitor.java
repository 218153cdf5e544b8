package app.view2;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONObject;

import app.traversal.ViewTraversal;

import app.tracking.TrackedView;

import app.tracker.ViewTracker;

import app.geometry.RectInfo;

/**
 * Implementation of a {@link ViewVisitor} that visits the root views of all visible tracked
 * views registered with {@link ViewTracker}, and visits the view hierarchy underneath them.
 * <p>
 * This class should pair with another view visitor that actually does extract information
 * from the view hierarchy.
 */
public class OverlayViewVisitor implements ViewVisitor {

    public final ViewVisitor delegate;

    public OverlayViewVisitor(ViewVisitor delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject describe(View view) {
        // The overlay node has no geometry of its own; positions come from the delegate visiting
        // each root underneath.
        return RectInfo.of(0, 0, 0, 0);
    }

    @Override
    public void visit(View view, JSONObject json, ViewVisitor.Traverser traversal,
                      boolean sortByDepth, boolean requireClassname) {
        List<View> overlayViews = new ArrayList<>();

        ViewTracker inst = ViewTracker.instance;
        if (inst != null) {
            Collection<TrackedView> views = inst.getTrackedViews();
            // Identity map, so a root shared by several tracked views is added only once; sized
            // about twice the view count to avoid rehashing.
            IdentityHashMap<View, View> rootMap =
                    new IdentityHashMap<>(views.size() * 2 + 3);
            for (final TrackedView view1 : views) {
                final View tracked = view1.getView();
                if (tracked == null) {
                    continue;
                }

                // Iterate up the hierarchy from the tracked view to see if there is
                // an ancestor with alpha == 0.0f. In such case, this overlay is not visible.
                boolean attached = tracked.isAttachedToWindow() && tracked.isShown();
                if (attached) {
                    View ancestor = tracked;
                    // Stops at the first parent that is not a View, which is the top of this
                    // view's hierarchy.
                    while (ancestor != null) {
                        if (ancestor.getAlpha() == 0.0f) {
                            attached = false;
                            break;
                        }

                        View nextAncestor = null;
                        final ViewParent p = ancestor.getParent();
                        if (p instanceof View) {
                            nextAncestor = (View) p;
                        }
                        ancestor = nextAncestor;
                    }
                }

                // Always 0, so the insertion search below may run all the way to the front of the
                // list.
                final int parentCount = 0;
                if (attached) {
                    final View rootView = tracked.getRootView();
                    if (rootView != null && !rootMap.containsKey(rootView)) {
                        rootMap.put(rootView, rootView);

                        final float rootZ = rootView.getZ();

                        // Overlay views are sorted from back to front (ascending z index).
                        int i;
                        // Steps back past roots with a greater z. For example, with z values [0,
                        // 2] and a new root at 1, the search stops at index 1. A root equal in z
                        // goes after the existing ones.
                        for (i = overlayViews.size(); i > parentCount; i--) {
                            final View otherRoot = overlayViews.get(i - 1);
                            if (!(otherRoot.getZ() > rootZ)) {
                                break;
                            }
                        }

                        overlayViews.add(i, rootView);
                    }
                }
            }
        }

        // Roots are handed to the delegate back to front; an empty list means nothing is
        // traversed.
        for (final View v : overlayViews) {
            ((ViewTraversal) traversal).traverse(v, delegate, json, requireClassname);
        }
    }
}
