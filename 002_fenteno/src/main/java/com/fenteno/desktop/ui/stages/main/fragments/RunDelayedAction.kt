package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.delayOnMain

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

// Runs the action after a short delay; cancellation during the wait skips it
private suspend fun CoroutineScope.runDelayedAction(action: () -> Unit) {
    try {
        // If cancelled during the 300 ms wait, action never runs and the cancellation is logged,
        // not rethrown.
        delayOnMain(300L)
        action()
    } catch (e: CancellationException) {
        LogUtils.debug("MainWindowFragment", "Delayed open page was canceled...")
    }
}
