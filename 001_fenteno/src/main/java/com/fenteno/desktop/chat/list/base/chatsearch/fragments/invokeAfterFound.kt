/*
 * Invokes the optional suspend callback; a null callback is simply skipped.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun invokeAfterFound(doAfterFound: (suspend () -> Unit)?) {
    doAfterFound?.invoke()
}
