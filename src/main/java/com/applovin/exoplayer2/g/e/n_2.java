package com.applovin.exoplayer2.g.e;

import app.log.Log2;

/**
 * What the exercise screen does when storage access needs a rationale: it is only logged, and
 * music stays off until the user allows access.
 */
public final class n_2 implements Runnable {
    public static final n_2 e = new n_2();

    private n_2() {
    }

    @Override
    public void run() {
        Log2.info("Storage permission rationale requested. Music stays off.");
    }
}
