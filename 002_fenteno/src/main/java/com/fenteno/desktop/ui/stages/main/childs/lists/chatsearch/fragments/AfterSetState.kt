/*
 * Runs the given suspend callback if one was supplied; a null callback does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

internal suspend fun runAfterSetState(doAfterSetState: (suspend () -> Unit)?) {
    doAfterSetState?.invoke()
}
