/*
 * Refreshes a chat list item after a call recording arrives by reloading its message and swapping
 * the rebuilt model in place.
 */
package com.fenteno.desktop.chat.chat.base.fragment

suspend fun BaseChatFragment<*>.receiveCallRecordModel(messageId: String) {
    logService.debug("BaseChatFragment", "Received recording conversation")
    findAndUpdateItems({ it.id == messageId }, { _, index ->
        val messageEntity = interactor.getMessage(messageId)
        val newMessageModel = createMessagesModelList(listOf(messageEntity)).first()
        assignListItem(newMessageModel, index)
    })
}
