/*
 * Bundles four deferred tasks into one Runnable, with kind picking the branch and first and second
 * holding its inputs. The branches pass a value to a listener, put an item on a task queue, finish
 * a service connection under the holder's lock, and drain extraction tasks one by one until none
 * remain, with only one thread looping at a time.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.e0_2;
import com.google.android.play.core.assetpacks.f1_2;
import com.google.android.play.core.assetpacks.h0_2;
import com.google.android.play.core.assetpacks.i0_2;
import com.google.android.play.core.assetpacks.i1_2;
import com.google.android.play.core.assetpacks.m1_2;
import com.google.android.play.core.assetpacks.r_2;
import com.google.android.play.core.assetpacks.s1_2;
import com.google.android.play.core.assetpacks.u0_2;

import common.ExtractionTask;
import common.TaskQueue;
import common.QueueItem;

import java.util.Objects;

import logs.LogWrapper;
import billing.BillingLogger;
import app.info.model.AssetPackCallbackTask;
import service.BillingService;
import service.ServiceHolder;
import service.ServiceInfo;

public final class b0_2 implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Input for the chosen kind: the object leading to the listener for 0, the queued item for 1,
     * the ServiceInfo for 2 and the asset pack service otherwise.
     */
    public final Object first;
    /**
     * Second input: the value given to the listener for 0, the TaskQueue for 1, the ServiceHolder
     * for 2 and the Bundle otherwise.
     */
    public final Object second;

    public b0_2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    // Same as the three-argument constructor, but stores the two values the other way round.
    public b0_2(Object obj, Object obj2, int i, com.applovin.mediation.adapters.a_2 marker) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                e_2 source = (e_2) this.first;
                l_2 result = (l_2) this.second;
                // When a listener is present it receives the second value with null as its second
                // argument; otherwise the value is dropped and only a log line is written.
                if (source.d.b.a != null) {
                    source.d.b.a.a(result, null);
                } else {
                    Objects.requireNonNull(source.d.b);
                    BillingLogger.log("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            case 1:
                try {
                    ((TaskQueue) this.second).queue.put((QueueItem) this.first);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            case 2: {
                ServiceHolder serviceHolder = (ServiceHolder) this.second;
                // The holder's lock orders this with other code synchronized on it; connecting is
                // cleared whether or not the service was already connected.
                synchronized (serviceHolder) {
                    serviceHolder.connecting = false;
                    // A service that already reports connected keeps its current interface and
                    // this one is ignored.
                    if (!serviceHolder.service.isConnected()) {
                        serviceHolder.service.host.getLogger().statusLog.log("Connected to remote service");
                        BillingService billingService = serviceHolder.service;
                        ServiceInfo serviceInfo = (ServiceInfo) this.first;
                        billingService.checkThread();
                        Objects.requireNonNull(serviceInfo, "null reference");
                        billingService.serviceInterface = serviceInfo;
                        billingService.startIdleTimer();
                        billingService.runPendingTasks();
                    }
                }
                return;
            }
            default: {
                r_2 assetPackService = (r_2) this.first;
                Bundle bundle = (Bundle) this.second;
                u0_2 guard = assetPackService.g;
                Objects.requireNonNull(guard);
                // Extraction runs only when the guard returns true for the task built from the
                // bundle; otherwise the branch ends without logging.
                if ((Boolean) guard.a(new AssetPackCallbackTask(guard, bundle, 4))) {
                    i0_2 extractor = assetPackService.h;
                    Objects.requireNonNull(extractor);
                    LogWrapper logger = i0_2.j;
                    logger.log(3, "Run extractor loop", new Object[0]);
                    // compareAndSet lets only one caller loop at a time; a caller that loses logs
                    // and returns, and the winner clears the flag once the queue is empty.
                    if (extractor.i.compareAndSet(false, true)) {
                        while (true) {
                            ExtractionTask task;
                            try {
                                // On a fetch failure the error is logged and, if e.c is zero or
                                // more, it goes to the same two failure calls used below; task
                                // then becomes null, ending the loop.
                                task = extractor.h.a();
                            } catch (h0_2 e) {
                                i0_2.j.log(6, "Error while getting next extraction task: %s",
                                        new Object[]{e.getMessage()});
                                if (e.c >= 0) {
                                    extractor.g.a_7().a(e.c);
                                    extractor.a(e.c, e);
                                }
                                task = null;
                            }
                            if (task == null) {
                                break;
                            }
                            try {
                                // Each known task type goes to its own handler; a task of any
                                // other type is only logged and the loop moves on.
                                if (task instanceof e0_2) {
                                    extractor.b.a((e0_2) task);
                                    continue;
                                }
                                if (task instanceof s1_2) {
                                    extractor.c.a((s1_2) task);
                                    continue;
                                }
                                if (task instanceof f1_2) {
                                    extractor.d.a((f1_2) task);
                                    continue;
                                }
                                if (task instanceof i1_2) {
                                    extractor.e.a((i1_2) task);
                                    continue;
                                }
                                if (task instanceof m1_2) {
                                    extractor.f.a((m1_2) task);
                                    continue;
                                }
                                i0_2.j.log(6, "Unknown task type: %s", new Object[]{task.getClass().getName()});
                            } catch (Exception e) {
                                // An exception from a handler is logged and the task's id goes to
                                // both failure calls, then the loop fetches the next task.
                                i0_2.j.log(6, "Error during extraction task: %s", new Object[]{e.getMessage()});
                                extractor.g.a_7().a(task.taskId);
                                extractor.a(task.taskId, e);
                            }
                        }
                        extractor.i.set(false);
                        return;
                    }
                    logger.log(5, "runLoop already looping; return", new Object[0]);
                }
                return;
            }
        }
    }
}
