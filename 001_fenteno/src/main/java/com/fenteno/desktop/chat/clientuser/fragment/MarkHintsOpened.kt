/*
 * Marks a text message's hints as opened and writes the result back into the list at the given
 * index.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel

suspend fun ClientUserChatFragment.markHintsOpened(message: BaseMessageModel, index: Int) {
    val updatedMessage = message.copy().apply {
        (this as? TextMessageModel)?.hintsOpened = true
    }
    assignListItem(updatedMessage, index)
}
