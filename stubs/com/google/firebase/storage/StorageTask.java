/*
 * Wraps a Tasks-library task that is finished when it is built and hands every listener and query
 * to it, returning this; unlike the real StorageTask, which runs the transfer in the background
 * and can be paused or cancelled, nothing is ever pending here, so isCanceled stays false.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Stand-in for the base of Firebase Cloud Storage transfers, which can't be had here: a Task that
 * is already finished, with the given result or failure. Its listeners run on the main thread.
 */
public abstract class StorageTask<R> extends Task<R> {

    private final Task<R> task;

    StorageTask(R result, Exception failure) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        if (failure != null) {
            source.setException(failure);
        } else {
            source.setResult(result);
        }
        this.task = source.getTask();
    }

    @Override
    public Task<R> addOnCompleteListener(OnCompleteListener<R> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public Task<R> addOnCompleteListener(Activity activity, OnCompleteListener<R> listener) {
        task.addOnCompleteListener(activity, listener);
        return this;
    }

    @Override
    public Task<R> addOnCompleteListener(Executor executor, OnCompleteListener<R> listener) {
        task.addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public Task<R> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<R> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public Task<R> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<R> addOnSuccessListener(OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<R> addOnSuccessListener(Activity activity, OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<R> addOnSuccessListener(Executor executor, OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public R getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> R getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
