/*
 * Removes the given models through fragment.removeItems, passing a callback that sets the
 * controller's new-message id to the first remaining item's id.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

private class MessageClickRemoveItems(private val fragment: PinnedMessageDialogFragment,
                                      private val items: List<BaseMessageModel>) {
    suspend fun invoke()  {
        fragment.removeItems(items) {
            MessageClickSetNewChatId(fragment).invoke()
        }
    }


}
