/*
 * Turns one pinned message entity into a list model and puts it ahead of the current items.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun PinnedMessageDialogFragment.pinMessage(messageEntity: MessageEntity) {
    val messageModel = createMessagesModelList(listOf(messageEntity))
    updateItems(messageModel + items)
}
