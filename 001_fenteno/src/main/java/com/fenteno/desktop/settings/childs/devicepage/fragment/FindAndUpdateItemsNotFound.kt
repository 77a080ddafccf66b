/*
 * Runs the optional suspend callback if one was given, and otherwise does nothing.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

class FindAndUpdateItemsNotFound(
    private val doIfNotFind: (suspend () -> Unit)?
) {
    suspend operator fun invoke() {
        doIfNotFind?.invoke()
    }
}
