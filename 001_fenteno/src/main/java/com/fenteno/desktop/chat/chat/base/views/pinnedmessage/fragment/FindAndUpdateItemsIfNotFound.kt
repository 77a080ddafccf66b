/*
 * Runs the optional suspend callback if it is present, and otherwise does nothing.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

private suspend fun findAndUpdateItemsIfNotFound(doIfNotFound: (suspend () -> Unit)?) {
    doIfNotFound?.invoke()
}
