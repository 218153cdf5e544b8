package com.applovin.exoplayer2.g.e;

import app.log.Log2;

/**
 * What the exercise screen does when storage access needs a rationale: it is only logged, and
 * music stays off until the user allows access.
 */
public final class StorageRationaleAction implements Runnable {
    public static final StorageRationaleAction INSTANCE = new StorageRationaleAction();

    private StorageRationaleAction() {
    }

    @Override
    public void run() {
        Log2.info("Storage permission rationale requested. Music stays off.");
    }
}
