/*
 * Runs the optional suspend callback after a clear; null is skipped.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun invokeAfterClear(doAfterClear: (suspend () -> Unit)?) {
    doAfterClear?.invoke()
}
