/*
 * Wraps an optional suspend callback as a suspend function that does nothing when the callback is
 * null.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal class ListChatSearchFragmentSetSearchStateDoAfterUpdate(
    private val doAfterSetState: (suspend () -> Unit)?
) : suspend () -> Unit {
    override suspend fun invoke() {
        doAfterSetState?.invoke()
    }
}
