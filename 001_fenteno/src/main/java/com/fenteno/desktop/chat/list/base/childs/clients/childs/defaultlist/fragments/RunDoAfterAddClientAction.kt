/*
 * Invokes a suspend callback held in a reference shared with other code, then empties that
 * reference.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlin.jvm.internal.Ref

internal class RunDoAfterAddClientAction(
    private val doAfterAddClient: Ref.ObjectRef<(suspend () -> Unit)?>,
) {
    suspend fun run() {
        // If the callback throws, the reset below is skipped and the callback stays pending.
        doAfterAddClient.element?.invoke()
        // The pending action runs only once
        doAfterAddClient.element = null
    }
}
