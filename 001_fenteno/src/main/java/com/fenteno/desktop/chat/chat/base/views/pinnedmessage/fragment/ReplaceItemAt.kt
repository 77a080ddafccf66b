/*
 * Loads a message by id on the background dispatcher, builds its list model, and writes it at the
 * given index.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import kotlinx.coroutines.withContext

suspend fun PinnedMessageDialogFragment.replaceItemAt(messageID: String, index: Int) {
    val messageEntity = withContext(bgDispatcher) { interactor.getMessage(messageID) }

    val message = messageEntity.let { createMessagesModelList(listOf(it)) }.first()
    assignListItem(message, index)
}
