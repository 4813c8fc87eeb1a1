// Stand-in for Google Play services' Task: an asynchronous result whose success listeners run on
// the main looper once it completes (a listener added after completion runs too). A listener
// bound to an Activity is dropped when that activity stops or is destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private TResult result;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        // Same as isComplete, since a task here can neither fail nor be cancelled; in Play
        // services a failed or cancelled task is complete but not successful.
        return complete;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(final Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        final boolean[] stopped = new boolean[1];
        if (activity instanceof LifecycleOwner && Looper.myLooper() == Looper.getMainLooper()) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
                        stopped[0] = true;
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (!stopped[0] && !activity.isDestroyed()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    private synchronized void enqueue(Runnable r) {
        if (complete) {
            mainHandler.post(r);
        } else {
            pending.add(r);
        }
    }

    synchronized void complete(TResult value) {
        // A second result is dropped silently, whereas Play services'
        // TaskCompletionSource.setResult throws IllegalStateException once the task is complete.
        if (complete) {
            return;
        }
        complete = true;
        result = value;
        for (Runnable r : pending) {
            mainHandler.post(r);
        }
        pending.clear();
    }
}
