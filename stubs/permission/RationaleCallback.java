package permission;

/**
 * Stand-in for the permission requester's callback for a permission that needs a rationale
 * before the request, which can't be had here: it runs the action it wraps.
 */
public final class RationaleCallback {

    private final Runnable action;

    public RationaleCallback(Runnable action) {
        this.action = action;
    }

    public void call() {
        action.run();
    }
}
