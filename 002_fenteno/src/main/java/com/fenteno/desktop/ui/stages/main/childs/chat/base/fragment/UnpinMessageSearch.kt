/*
 * Searches the fragment's items for the message to unpin, hands the matches to
 * UnpinMessageItemsUpdater and gives the list step to UnpinMessageRemoval.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class UnpinMessageSearch(
    private val owner: BaseChatFragmentWithMessage<*>,
    private val messageId: String
) {
    suspend fun run() {
        // Apart from the special id checked in the filter, only an item whose id equals messageId
        // matches, so an unknown id selects nothing.
        owner.findAndUpdateItems(
            filter = { item ->
                // The all-zero id selects every pinned message
                if (messageId == "00000000-0000-0000-0000-000000000000")
                    item.pinType != MessagePinType.NONE
                else item.id == messageId
            },
            onList = UnpinMessageRemoval(owner),
            onFound = UnpinMessageItemsUpdater(owner)
        )
    }
}
