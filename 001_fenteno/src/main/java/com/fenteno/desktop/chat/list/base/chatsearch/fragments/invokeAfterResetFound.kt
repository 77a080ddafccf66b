/*
 * Runs the nullable suspend callback passed as doAfterFound; null does nothing.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun invokeAfterResetFound(doAfterFound: (suspend () -> Unit)?) {
    doAfterFound?.invoke()
}
