/*
 * Runs the optional not-found callback and does nothing when it is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal suspend fun findAndUpdateItemsNotFound(
    doIfNotFound: (suspend () -> Unit)?
) {
    doIfNotFound?.invoke()
}
