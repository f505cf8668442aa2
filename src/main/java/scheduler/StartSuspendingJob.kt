/*
 * Hand-rolled suspend state machine for a two-argument lambda that calls ResetTask.start(owner,
 * this) once and completes with Unit. invoke creates a fresh instance through create and starts it
 * with a successful Unit result. label 0 makes the call and label 1 handles the resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package scheduler

import app.parse.ResultChecks

// Coroutine body that runs the owner's start step once.
class StartSuspendingJob(
    val owner: ResetTask,
    completion: kotlin.coroutines.Continuation<kotlin.Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?> {
    
    /**
     * The scope argument is ignored here, so unlike DelayedResetCoroutine no scope is kept.
     */
    override fun create(value: kotlin.Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> {
        return StartSuspendingJob(owner, completion as kotlin.coroutines.Continuation<kotlin.Any?>) as kotlin.coroutines.Continuation<kotlin.Unit>
    }

    override fun invoke(p1: kotlinx.coroutines.CoroutineScope, p2: kotlin.coroutines.Continuation<kotlin.Any?>): kotlin.Any? {
        return (create(p1, p2) as StartSuspendingJob).invokeSuspend(Result.success(kotlin.Unit))
    }

    var label: kotlin.Int = 0
    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Set before start so that a resume through this continuation takes branch 1
                // instead of calling start again.
                label = 1
                if (ResetTask.start(owner, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            1 -> ResultChecks.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Any non-suspended value returned by start is dropped; the job always completes with
        // Unit.
        return kotlin.Unit
    }
}
