// Stand-in for Google Play services' TaskCompletionSource: the producer side of a Task; used by
// the location stand-ins to complete the Tasks they return.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    /** Completes the task with a result (null allowed); later calls are ignored. */
    public void setResult(TResult result) {
        task.complete(result);
    }
}
