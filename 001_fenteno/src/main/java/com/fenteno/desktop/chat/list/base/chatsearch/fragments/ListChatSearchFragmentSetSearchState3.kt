package com.fenteno.desktop.chat.list.base.chatsearch.fragments

/**
 * Wraps an optional callback; invoking it does nothing when the callback is null.
 */
internal class ListChatSearchFragmentSetSearchState3(
    private val doAfterSetState: (suspend () -> Unit)?
) : suspend () -> Unit {
    override suspend fun invoke() {
        doAfterSetState?.invoke()
    }
}
