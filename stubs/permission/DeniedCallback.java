package permission;

/**
 * Stand-in for the permission requester's callback for a permission denied, which can't be had
 * here: it runs the action it wraps.
 */
public final class DeniedCallback {

    private final Runnable action;

    public DeniedCallback(Runnable action) {
        this.action = action;
    }

    public void call() {
        action.run();
    }
}
