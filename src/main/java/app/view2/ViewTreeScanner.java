package app.view2;

/**
 * Holds a visitor for view group children and an overlay visitor that delegates to it.
 */
public class ViewTreeScanner {
    public final ViewGroupVisitor groupVisitor;
    public final OverlayViewVisitor overlayVisitor;

    public ViewTreeScanner() {
        groupVisitor = new ViewGroupVisitor();
        // The overlay visitor passes each overlay root to this same group visitor, which does the
        // describing.
        overlayVisitor = new OverlayViewVisitor(groupVisitor);
    }
}
