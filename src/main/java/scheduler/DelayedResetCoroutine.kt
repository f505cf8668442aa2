/*
 * Hand-rolled suspend state machine for a two-argument lambda that waits delayMillis and then
 * calls target.reset(0L). invoke builds a fresh instance through create, stores the CoroutineScope
 * argument in scope, and starts it with a successful Unit result. invokeSuspend uses label to tell
 * the first run from the resume after the delay.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package scheduler

import app.parse.ResultChecks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.Objects

// Reference to delay, invoked below with this coroutine as its continuation.
private val delayFunction: suspend (Long) -> Unit = ::delay

// Waits for the given time, then resets the target with 0.
class DelayedResetCoroutine(
    val delayMillis: Long,
    val target: ResetTask,
    completion: kotlin.coroutines.Continuation<kotlin.Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?> {
    /**
     * Is 0 before the delay is requested and 1 afterwards; any other value makes invokeSuspend
     * throw.
     */
    var label = 0
    override fun create(value: kotlin.Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> {
        val instance = DelayedResetCoroutine(delayMillis, target, completion as kotlin.coroutines.Continuation<kotlin.Any?>)
        instance.scope = value
        return instance as kotlin.coroutines.Continuation<kotlin.Unit>
    }

    override fun invoke(p1: kotlinx.coroutines.CoroutineScope, p2: kotlin.coroutines.Continuation<kotlin.Any?>): kotlin.Any? = (create(p1, p2) as DelayedResetCoroutine).invokeSuspend(Result.success(kotlin.Unit))

    var scope: kotlin.Any? = null

    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Casting scope fails here if create was given something that is not a
                // CoroutineScope.
                Objects.toString(scope as CoroutineScope)
                label = 1
                // label becomes 1 before the call so that a resume through this continuation takes
                // branch 1; if delay returns without suspending, control falls straight through to
                // the reset.
                if ((delayFunction as (Long, kotlin.coroutines.Continuation<kotlin.Unit>) -> kotlin.Any?)(delayMillis, this as kotlin.coroutines.Continuation<kotlin.Unit>) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> ResultChecks.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached either when delay finished at once or on the resume with label 1.
        target.reset(0L)
        return kotlin.Unit
    }
}
