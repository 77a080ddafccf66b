/*
 * Coroutine exception handler that only logs. Uncaught failures in coroutines on
 * bgDispatcherWithSupervisorJob go to the error log, where CancellationException gets its own
 * message. Nothing is rethrown.
 */
package com.fenteno.desktop.base.ui.fragments

import com.fenteno.desktop.base.utils.LogUtils

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class BgExceptionHandler:
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is CancellationException) {
            LogUtils.error("BgDispatcherWithSupervisorJob", "ErCancellationException! $exception")
        } else {
            LogUtils.error("BgDispatcherWithSupervisorJob", "Error $exception")
        }
    }
}
