/*
 * Waits 300 ms on the main thread through the given scope, then runs the page-opening action. If
 * the wait is cancelled, it logs that at debug level instead of rethrowing.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal suspend fun MainWindowFragment.delayedOpenPage(scope: CoroutineScope, action: () -> Unit) {
    try {
        scope.delayOnMain(300L)
        action()
    }catch (cancellationException: CancellationException) {
        logService.debug(
            tag = MainWindowFragment::class.simpleName!!,
            message = "Delayed open page was canceled..."
        )
    }
}
