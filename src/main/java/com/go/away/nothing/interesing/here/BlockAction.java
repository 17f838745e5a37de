/*
 * Adapts a two-argument coroutine function into an ActionBase action. The function is stored at
 * construction, and each execute call runs it with the producer scope and the continuation. The
 * context, wait value and parent job go straight to ActionBase.
 */
package com.go.away.nothing.interesing.here;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

abstract class BlockAction extends ActionBase {
    private final Function2 block;

    public BlockAction(
            Function2 block,
            CoroutineContext context,
            int contextWait,
            ParentJob parentJob) {
        super(context, contextWait, parentJob);
        this.block = block;
    }

    @Override
    protected Object execute(ProducerScope scope, Continuation continuation) {
        // A suspended call returns the suspension marker unchanged so the caller suspends too. Any
        // completed result is dropped and replaced by Unit.
        Object res = block.invoke(scope, continuation);
        if (res == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return res;
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "block[" + block + "] -> " + super.toString();
    }
}
