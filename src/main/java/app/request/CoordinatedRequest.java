/*
 * The states are paired crosswise: thumbStatus follows fullRequest, and fullStatus follows
 * thumbRequest. isComplete, isRunning and isCleared read only fullStatus. Only thumbRequest may
 * set an image or report status changes, and only its result reaches the parent. When thumbRequest
 * succeeds, fullRequest is cleared unless it has completed. Each call takes requestLock, which the
 * caller supplies and so may be shared with other requests.
 */
package app.request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import app.request.RequestCoordinator.RequestState;

/**
 * Coordinates two child requests under a shared lock and reports their combined state to an optional
 * parent coordinator.
 */
public class CoordinatedRequest implements RequestCoordinator, Request {
    public final Object requestLock;
    @Nullable
    public final RequestCoordinator parent;
    /**
     * Both children are assigned from outside and must be non-null before begin, pause, clear or
     * isAnyResourceSet, which call them without checks.
     */
    public volatile Request thumbRequest;
    public volatile Request fullRequest;

    /**
     * State of thumbRequest, not fullRequest.
     */
    @GuardedBy("requestLock")
    public RequestState fullStatus;
    /**
     * State of fullRequest.
     */
    @GuardedBy("requestLock")
    public RequestState thumbStatus;
    @GuardedBy("requestLock")
    public boolean inBegin;

    public CoordinatedRequest(Object requestLock, @Nullable RequestCoordinator parent) {
        fullStatus = RequestState.CLEARED;
        thumbStatus = RequestState.CLEARED;
        this.requestLock = requestLock;
        this.parent = parent;
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (requestLock) {
            // canSetImage already holds requestLock when it calls this; Java monitors are
            // reentrant, so the call does not block.
            return fullRequest.isAnyResourceSet() || thumbRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean canSetImage(Request child) {
        synchronized (requestLock) {
            // Only thumbRequest may set an image, only while neither child has a resource, and
            // only if the parent, when present, agrees.
            return (parent == null || parent.canSetImage(this)) && child.equals(thumbRequest)
                    && !isAnyResourceSet();
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (requestLock) {
            return fullStatus == RequestState.CLEARED;
        }
    }

    @Override
    public void clear() {
        synchronized (requestLock) {
            inBegin = false;
            // The states are reset before the children are cleared, so any callback made during
            // those clears reads CLEARED.
            fullStatus = thumbStatus = RequestState.CLEARED;
            fullRequest.clear();
            thumbRequest.clear();
        }
    }

    @Override
    public boolean isEquivalentTo(Request o) {
        // No lock is taken; the children are compared pairwise, and two null children count as
        // equal.
        if (o instanceof CoordinatedRequest) {
            CoordinatedRequest request = (CoordinatedRequest) o;
            return (thumbRequest == null
                    ? request.thumbRequest == null
                    : thumbRequest.isEquivalentTo(request.thumbRequest))
                    && (fullRequest == null
                    ? request.fullRequest == null : fullRequest.isEquivalentTo(request.fullRequest));
        }

        return false;
    }

    @Override
    public boolean canNotifyStatusChanged(Request child) {
        synchronized (requestLock) {
            // Status changes from fullRequest are never passed on; those from thumbRequest are
            // blocked while its state is PAUSED.
            return (parent == null || parent.canNotifyStatusChanged(this)) && child.equals(thumbRequest)
                    && fullStatus != RequestState.PAUSED;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (requestLock) {
            return fullStatus == RequestState.SUCCESS;
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (requestLock) {
            // Climbs the parents to the topmost coordinator; with no parent this object is the
            // root.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public boolean canNotifyCleared(Request child) {
        synchronized (requestLock) {
            // thumbRequest may always report a clear, given the parent agrees; fullRequest may do
            // so only until thumbRequest has succeeded.
            return (parent == null || parent.canNotifyCleared(this)) && (child.equals(thumbRequest) || fullStatus
                    != RequestState.SUCCESS);
        }
    }

    @Override
    public void onRequestSuccess(Request child) {
        synchronized (requestLock) {
            // Success of fullRequest is only recorded; success of thumbRequest completes this
            // coordinator and is passed to the parent.
            if (child.equals(fullRequest)) {
                thumbStatus = RequestState.SUCCESS;
            } else {
                fullStatus = RequestState.SUCCESS;
                if (parent != null) {
                    parent.onRequestSuccess(this);
                }
                // The other request is no longer needed unless it already completed.
                if (!thumbStatus.isComplete()) {
                    fullRequest.clear();
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Request child) {
        synchronized (requestLock) {
            // A failed fullRequest is recorded without telling the parent, so the coordinator
            // fails only when thumbRequest fails.
            if (!child.equals(thumbRequest)) {
                thumbStatus = RequestState.FAILED;
                return;
            }
            fullStatus = RequestState.FAILED;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (requestLock) {
            return fullStatus == RequestState.RUNNING;
        }
    }

    @Override
    public void begin() {
        synchronized (requestLock) {
            inBegin = true;
            try {
                // fullRequest starts unless thumbRequest has already succeeded or fullRequest is
                // already running.
                if (fullStatus != RequestState.SUCCESS && thumbStatus != RequestState.RUNNING) {
                    thumbStatus = RequestState.RUNNING;
                    fullRequest.begin();
                }

                // If a child clears this coordinator from inside its begin call on the same
                // thread, inBegin is false and thumbRequest is not started.
                if (inBegin && fullStatus != RequestState.RUNNING) {
                    fullStatus = RequestState.RUNNING;
                    thumbRequest.begin();
                }
            } finally {
                // The flag is reset even when a child's begin throws.
                inBegin = false;
            }
        }
    }

    @Override
    public void pause() {
        synchronized (requestLock) {
            // Each child is paused only while its state is not complete, and its state is set to
            // PAUSED first.
            if (!thumbStatus.isComplete()) {
                thumbStatus = RequestState.PAUSED;
                fullRequest.pause();
            }
            if (!fullStatus.isComplete()) {
                fullStatus = RequestState.PAUSED;
                thumbRequest.pause();
            }
        }
    }
}
