package com.applovin.exoplayer2;

import app.log.Log2;

/**
 * What the exercise screen does when storage access is denied: music stays off, which is only
 * logged here.
 */
public final class StorageDeniedAction implements Runnable {
    public static final StorageDeniedAction INSTANCE = new StorageDeniedAction();

    private StorageDeniedAction() {
    }

    @Override
    public void run() {
        Log2.info("Storage permission denied. Music stays off.");
    }
}
