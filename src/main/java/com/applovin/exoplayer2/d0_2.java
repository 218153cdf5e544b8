package com.applovin.exoplayer2;

import app.log.Log2;

/**
 * What the exercise screen does when storage access is denied: music stays off, which is only
 * logged here.
 */
public final class d0_2 implements Runnable {
    public static final d0_2 e = new d0_2();

    private d0_2() {
    }

    @Override
    public void run() {
        Log2.info("Storage permission denied. Music stays off.");
    }
}
