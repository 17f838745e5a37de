/*
 * Applies the completion source's continuation to the result of an earlier task and ties the
 * source to the task that the continuation returns. Errors thrown while getting the result or
 * running the continuation finish the source right away, as a failure or a cancellation. Otherwise
 * the source is registered for success, failure and cancellation on the returned task, so it
 * completes whenever that task does.
 */
package com.go.away.nothing.interesing.here;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationTask implements Runnable {
    private final CompletionSource completionSource;
    private final Continuation2 continuation;

    ContinuationTask(CompletionSource completionSource, Continuation2 continuation) {
        this.completionSource = completionSource;
        this.continuation = continuation;
    }

    public final void run() {
        Continuation2 task;
        try {
            // Both getResult and then can throw; each kind of exception is routed to a different
            // outcome below.
            task = this.completionSource.continuation.then(this.continuation.getResult());
        } catch (TaskRunException ex) {
            // Unwraps the cause when it is an Exception, so the source reports the underlying
            // error rather than the wrapper; any other cause leaves the wrapper itself as the
            // failure.
            if (ex.getCause() instanceof Exception) {
                this.completionSource.onFailure((Exception) ex.getCause());
            } else {
                this.completionSource.onFailure(ex);
            }
            return;
        } catch (CancellationException ignored) {
            this.completionSource.onCanceled();
            return;
        } catch (Exception ex) {
            this.completionSource.onFailure(ex);
            return;
        }

        // A null task would leave nothing to listen to and the source would never finish, so it
        // fails with a NullPointerException instead.
        if (task == null) {
            this.completionSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // All three listeners go on the same default executor. The source receives whichever
        // outcome the returned task reaches.
        Executor executor = Executors.defaultExecutor;
        task.addOnSuccessListener(executor, this.completionSource);
        task.addOnFailureListener(executor, this.completionSource);
        task.addOnCanceledListener(executor, this.completionSource);
    }
}
