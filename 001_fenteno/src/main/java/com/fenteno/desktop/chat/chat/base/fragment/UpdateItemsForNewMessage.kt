/*
 * Builds a one-item model list from the message and passes it to updateItems with a step that
 * records the message id, runs the callback, then calls changeAddedItems.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal suspend fun BaseChatFragment<*>.updateItemsForNewMessage(messageEntity: MessageEntity,
                                                               doAfterUpdateItems: (suspend () -> Unit)?) {
    val list = createMessagesModelList(listOf(messageEntity))
    this.updateItems(list) {
        this.setNewMessageAndRunCallback(messageEntity, doAfterUpdateItems)
        this.changeAddedItems()
    }
}
