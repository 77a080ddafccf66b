/*
 * Logs uncaught coroutine exceptions through the given fragment's logService; as an element keyed
 * by CoroutineExceptionHandler, it can be added to a coroutine context.
 */
package com.fenteno.desktop.ui.fragments

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class FragmentExceptionHandler(private val fragment: ParentBaseFragment) : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Kotlin's coroutine CancellationException aliases this Java class, so cancellations get
        // their own message. Both branches are followed by a separate stack-trace entry.
        if (exception is CancellationException) {
            fragment.logService.error("BgDispatcherWithSupervisorJob", "ErCancellationException! $exception")
        } else {
            fragment.logService.error("BgDispatcherWithSupervisorJob", "Error $exception")
        }

        fragment.logService.error("BgDispatcherWithSupervisorJob", "Stacktrace! ${exception.stackTraceToString()}")
    }
}
