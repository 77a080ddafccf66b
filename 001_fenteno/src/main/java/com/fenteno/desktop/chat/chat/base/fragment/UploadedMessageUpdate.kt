/*
 * Loads a message on the background dispatcher, builds its chat model, and places it at the given
 * list index.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.withContext

suspend fun BaseChatFragment<*>.assignUploadedMessage(messageID: String, index: Int) {
    val messageEntity =
        withContext(bgDispatcher) { interactor.getMessage(messageID) }
    val newMessageModel = createMessagesModelList(listOf(messageEntity)).first()
    assignListItem(newMessageModel, index)
}
