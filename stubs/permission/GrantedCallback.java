package permission;

/**
 * Stand-in for the permission requester's callback for a permission granted, which can't be had
 * here: it runs the action it wraps.
 */
public final class GrantedCallback {

    private final Runnable action;

    public GrantedCallback(Runnable action) {
        this.action = action;
    }

    public void call() {
        action.run();
    }
}
