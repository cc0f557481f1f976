/*
 * A coroutine body in the Function2 shape of scope and continuation. invoke does no work and
 * returns Unit.INSTANCE, which the coroutine machinery takes as finishing at once without
 * suspending.
 */
package app;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the ad service's after-action ad, launched when the torch goes out. Ads are not
 * rebuilt: it shows none.
 */
public final class AfterActionTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public AfterActionTask(int label, AppContainer container, Activity activity, int requestCode, Object result, Continuation<?> completion) {
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
