/*
 * Callable wrapper around receiver.updateItems that forwards the new items and the suspend
 * callback and returns the result as Any?.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class PinnedMessageUpdateItemsRef(val receiver: PinnedMessageDialogFragment) {
    suspend fun invoke(items: List<BaseMessageModel>, onUpCall: suspend () -> Unit): Any? {
        return receiver.updateItems(items, onUpCall)
    }
}
