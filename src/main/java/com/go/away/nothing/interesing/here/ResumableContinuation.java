/*
 * Declares a Kotlin Continuation with extra resume operations: plain and try forms, with or
 * without a cancellation handler, plus exception and completion calls. TryResumeDefaults supplies
 * the default-argument form of tryResume.
 */
package com.go.away.nothing.interesing.here;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface ResumableContinuation extends Continuation {
  void completeResume(Object token);

  void invokeOnCancellation(Function1 handler);

  void resumeWithHandler(Object value, Function1 onCancellation);

  Object tryResumeWithHandler(Object value, Object idempotent, Function1 onCancellation);


  abstract class TryResumeDefaults {

    // Bit 2 of the mask marks an omitted idempotent argument
    public static Object tryResumeDefault(ResumableContinuation continuation, Object value, Object idempotent, int mask, Object superCall) {
      // Any non-null superCall is rejected before resuming. With mask 2 a passed idempotent is
      // replaced by null; with mask 0 it is passed on unchanged.
      if (superCall != null)
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryResume");
      if ((mask & 2) != 0) idempotent = null;
      return continuation.tryResume(value, idempotent);
    }
  }

  Object tryResume(Object value, Object idempotent);

  Object tryResumeWithException(Throwable exception);
}
