/*
 * Invokes the optional suspending callback when present; null does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

internal suspend fun runAfterUpdate(doAfterUpdate: (suspend () -> Unit)?) {
    doAfterUpdate?.invoke()
}
