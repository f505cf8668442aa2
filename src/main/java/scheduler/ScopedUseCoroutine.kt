/*
 * One SuspendLambda subclass runs one of three bodies, chosen by caseIndex. Case 0 runs the
 * TaskHolder's worker and ends with Unit. Case 1 invokes a SuspendAction and returns its value.
 * Any other index opens the ResourceOwner's current resource, executes it inside use, and turns a
 * CancellationException into ResourceOwner.cancelledResult. invoke makes a fresh instance with the
 * same receiver and index, then starts it with a successful Unit result. label records whether the
 * suspending call has been made, so a resume lands in the second branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package scheduler

import actions.SuspendAction
import app.parse.DebugLog
import app.parse.ResultChecks
import owners.ResourceOwner
import resources.ClosableResource
import java.util.concurrent.CancellationException

// One coroutine class for three suspending bodies, selected by caseIndex.
class ScopedUseCoroutine(
    val receiver: Any,
    completion: kotlin.coroutines.Continuation<kotlin.Any?>?,
    val caseIndex: Int,
) : kotlin.coroutines.jvm.internal.SuspendLambda(1, completion), kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<kotlin.Any?>, kotlin.Any?> {

    /**
     * Each case casts receiver to the type its body needs, so a receiver that does not match
     * caseIndex throws ClassCastException before any work starts.
     */
    override fun invoke(p1: kotlin.coroutines.Continuation<kotlin.Any?>): kotlin.Any? {
        return when (caseIndex) {
            0 -> ScopedUseCoroutine(receiver as TaskHolder, p1, 0).invokeSuspend(Result.success(kotlin.Unit))
            1 -> ScopedUseCoroutine(receiver as SuspendAction, p1, 1).invokeSuspend(Result.success(kotlin.Unit))
            else -> ScopedUseCoroutine(receiver as ResourceOwner, p1, 2).invokeSuspend(Result.success(kotlin.Unit))
        }
    }

    /**
     * Shared by all three bodies, each of which uses only 0 and 1.
     */
    var label: kotlin.Int = 0
    override fun invokeSuspend(result: Result<kotlin.Any?>): kotlin.Any? {
        when (caseIndex) {
            0 -> {
                val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // Set before execute so that a resume through this continuation enters
                        // branch 1.
                        label = 1
                        (receiver as TaskHolder).worker.execute(this).let { if (it === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED }
                    }
                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The worker's result is discarded in both paths, so case 0 always completes with
                // Unit.
                return kotlin.Unit
            }
            1 -> {
                val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        label = 1
                        // A value returned without suspending goes straight back to the caller;
                        // otherwise the value arrives later through the resume into branch 1.
                        return (receiver as SuspendAction).invoke(this).let { if (it === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED else it }
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        // getOrNull yields the value the action resumed with, or null for a failed
                        // result.
                        return result.getOrNull()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                val COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                // Cancellation while opening or using the resource yields the owner's cancellation result.
                try {
                    val value: kotlin.Any?
                    when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)

                        DebugLog.debug("CXCP")
                        // The resource is fetched from source.current() when this branch runs, so
                        // a later change to the source affects only later starts.
                        val resource = (receiver as ResourceOwner).source.current()
                        label = 1
                        // label is 1 before open, so an opened resource delivered by resume is
                        // picked up in branch 1.
                        value = resource.open(this)
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        value = result.getOrNull()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // use closes the resource whether execute returns or throws; the value must be
                // both AutoCloseable and ClosableResource.
                return (value as AutoCloseable).use { (it as ClosableResource).execute() }
            } catch (e: CancellationException) {
                // The try covers opening, casting, executing and closing; exceptions of any other
                // type still propagate.
                DebugLog.debug("CXCP")
                return ResourceOwner.cancelledResult
            }
            }
        }
    }
}
