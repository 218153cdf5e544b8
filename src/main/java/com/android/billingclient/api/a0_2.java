/*
 * Bundles several unrelated deferred tasks into one Runnable: kind picks the branch run() takes,
 * and first and second hold that branch's two inputs, cast only when run() executes. The branches
 * cancel a future that ran too long, pass cancellation from one future to another, set up
 * mediation adapters on the main thread, hand a finished future's outcome to a callback, report a
 * service disconnect, and drain a job's queued work. Each kind must be paired with objects of the
 * matching types, or run() fails with a ClassCastException.
 */
package com.android.billingclient.api;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.applovin.mediation.adapters.a_2;
import com.google.android.gms.internal.ads.zzfek;
import com.yandex.metrica.ConfigurationJobService;
import com.yandex.metrica.impl.uiaccess.P6;

import common.AdInfo;
import common.AdInitializer;
import common.AdGroup;
import common.ListenableFuture;
import common.ValueHolder;
import common.AdapterPair;
import common.AdLog;
import common.FailedFuture;
import common.AdConfig;
import common.ToStringHelper;
import common.FutureCallback;
import common.Futures;
import common.AdapterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import service.BillingService;
import service.ServiceHolder;
import jobs.JobCallback;
import billing.BillingLogger;
import checks.Preconditions;
import config.ConfigHolder;
import container.AppContainer;
import wrappers.ObjectWrapper2;

public class a0_2 implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Input whose type depends on kind: a Future for kinds 0, 1 and 3, an AdInitializer for 2, a
     * ComponentName for 4 and JobParameters for any other value.
     */
    public final Object first;
    /**
     * Second input: a Runnable for kinds 0 and 2 (null allowed), the source ListenableFuture for
     * 1, a FutureCallback for 3, a ServiceHolder for 4 and the job service otherwise.
     */
    public final Object second;

    public a0_2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    // Same as the three-argument constructor, but stores the two values the other way round.
    public a0_2(Object obj, Object obj2, int i, a_2 marker) {
        // For example, new a0_2(x, y, 3, m) leaves first == y and second == x; the marker argument
        // only selects this overload.
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only kind 3 holds a callback, so only it builds a description around that callback;
        // every other kind falls back to Object.toString.
        if (this.kind != 3) {
            return super.toString();
        }
        ToStringHelper toStringHelper = new ToStringHelper(a0_2.class.getSimpleName());
        FutureCallback callback = (FutureCallback) this.second;
        ValueHolder valueHolder = new ValueHolder();
        ((ValueHolder) toStringHelper.tail).next = valueHolder;
        toStringHelper.tail = valueHolder;
        valueHolder.value = callback;
        return toStringHelper.toString();
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 0: {
                Future future = (Future) this.first;
                Runnable onTimeout = (Runnable) this.second;
                // Only a future still running is cancelled; cancel(true) may interrupt its thread,
                // and onTimeout runs only when this check actually cancelled something.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLogger.log("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            }
            case 1: {
                ListenableFuture source = (ListenableFuture) this.second;
                Future future = (Future) this.first;
                // Cancellation flows one way: a cancelled source cancels future with interruption,
                // while a source that completed or failed leaves future untouched.
                if (source.isCancelled()) {
                    future.cancel(true);
                }
                return;
            }
            case 2: {
                AdInitializer initializer = (AdInitializer) this.first;
                Runnable onInitialized = (Runnable) this.second;
                Objects.requireNonNull(initializer);
                Preconditions.checkMainThread("Adapters must be initialized on the main thread.");
                Map adapterGroups = ((ConfigHolder) AppContainer.instance.configSource.get()).getAdapterConfig().groups;
                // With no adapter groups the branch ends at once and onInitialized is not run.
                if (!adapterGroups.isEmpty()) {
                    if (onInitialized != null) {
                        try {
                            // If onInitialized throws, the failure is logged and no adapter is set
                            // up at all.
                            onInitialized.run();
                        } catch (Throwable th) {
                            AdLog.logFailure("Could not initialize rewarded ads.", th);
                            return;
                        }
                    }
                    // Adapters are set up only when the loader's status reference holds a value;
                    // otherwise the branch ends without logging.
                    if (((AtomicReference) initializer.adapterLoader.state.statusReference).get() != null) {
                        // Collects the configurations of every adapter class name.
                        HashMap<String, List<String>> map = new HashMap<>();
                        for (Object group : adapterGroups.values()) {
                            for (AdInfo info : (List<AdInfo>) ((AdGroup) group).entries) {
                                String config = info.config;
                                for (String className : (List<String>) info.adapterClassNames) {
                                    // Every class name gets an entry even when its configs are
                                    // null, and repeats across groups merge. Example: entries
                                    // naming class X with configs "a", null and "b" give X ->
                                    // ["a", "b"]; a class seen only with null configs maps to an
                                    // empty list.
                                    if (!map.containsKey(className)) {
                                        map.put(className, new ArrayList<>());
                                    }
                                    if (config != null) {
                                        map.get(className).add(config);
                                    }
                                }
                            }
                        }
                        JSONObject object = new JSONObject();
                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                            String key = entry.getKey();
                            try {
                                // A null pair skips this name; so does an adapter that is already
                                // initialized or whose canInitialize returns false.
                                AdapterPair pair = initializer.adapterFactory.getAdapter(key, object);
                                if (pair != null) {
                                    AdapterWrapper wrapper = (AdapterWrapper) pair.wrapper;
                                    if (!wrapper.isInitialized()) {
                                        boolean canInitialize;
                                        try {
                                            canInitialize = wrapper.adapter.canInitialize();
                                        } catch (Throwable th) {
                                            // Throwables from the adapter are wrapped so the catch
                                            // below logs them under this class name and the loop
                                            // continues with the next name instead of stopping.
                                            throw new zzfek(th);
                                        }
                                        if (canInitialize) {
                                            AdConfig callback = (AdConfig) pair.callback;
                                            List<String> configs = entry.getValue();
                                            Context context = initializer.context;
                                            try {
                                                wrapper.adapter.initialize(new ObjectWrapper2<>(context), callback, configs);
                                            } catch (Throwable th) {
                                                throw new zzfek(th);
                                            }
                                            AdLog.log("Initialized rewarded video mediation adapter " + key);
                                        }
                                    }
                                }
                            } catch (zzfek e) {
                                AdLog.logFailure("Failed to initialize rewarded video mediation adapter \"" + key + "\"", e);
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                Future future = (Future) this.first;
                // A FailedFuture may report its failure directly; when tryGetFailure returns null
                // the general path below still runs.
                if (future instanceof FailedFuture) {
                    Throwable failure = ((FailedFuture) future).tryGetFailure();
                    if (failure != null) {
                        ((FutureCallback) this.second).onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    // An ExecutionException is unwrapped so the callback gets the task's own
                    // cause; a RuntimeException or Error from getDone itself is passed on
                    // unchanged.
                    result = Futures.getDone((Future) this.first);
                } catch (ExecutionException e) {
                    ((FutureCallback) this.second).onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    ((FutureCallback) this.second).onFailure(e);
                    return;
                }
                ((FutureCallback) this.second).onSuccess(result);
                return;
            }
            case 4:
                BillingService.onDisconnected(((ServiceHolder) this.second).service, (ComponentName) this.first);
                return;
            default: {
                ConfigurationJobService service = (ConfigurationJobService) this.second;
                JobParameters params = (JobParameters) this.first;
                int ignored = ConfigurationJobService.f;
                Objects.requireNonNull(service);
                try {
                    // Drains work until dequeueWork returns null. An item with no intent, or whose
                    // action has no handler in the map, is completed at once; an item with a
                    // handler is passed on with a JobCallback and is not completed here.
                    while (true) {
                        JobWorkItem item = params.dequeueWork();
                        if (item == null) {
                            return;
                        }
                        Intent intent = item.getIntent();
                        if (intent != null) {
                            P6 handler = service.e.get(intent.getAction());
                            if (handler != null) {
                                service.c.a(handler, intent.getExtras(), new JobCallback(service, params, item));
                                continue;
                            }
                            params.completeWork(item);
                            continue;
                        }
                        params.completeWork(item);
                    }
                } catch (Throwable th) {
                    // Any throwable while draining ends the job through jobFinished(params, true),
                    // which asks the scheduler to reschedule it.
                    service.jobFinished(params, true);
                }
                return;
            }
        }
    }
}
