/*
 * Callable wrapper around receiver.createMessagesModelList that forwards the entities and returns
 * the result typed as Any?.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal class PinnedMessageCreateModelsRef(val receiver: PinnedMessageDialogFragment) {
    suspend fun invoke(entities: List<MessageEntity>): Any? {
        return receiver.createMessagesModelList(entities)
    }
}
