/*
 * Updates the list after a message is sent. findAndUpdateItems receives a predicate that matches
 * on the entity's message ID, and a callback that takes a message and its index. The callback logs
 * the status change and then assigns an altered copy back at that same index.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.utils.toLocal

/**
 * Finds the list item of the sent message and updates its date and status from messageEntity.
 */
private class MessageSentUpdate(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageEntity: MessageEntity,
){

    suspend fun run() {

        fragment.findAndUpdateItems({ it.id == messageEntity.messageID },
            { message, index ->
                LogUtils.debug(
                    "BaseMessageChatFragment",
                    "Message with id = ${message.id} changed status to ${messageEntity.status}"
                )
                fragment.assignListItem(message.copy<BaseMessageModel>().apply {
                    // messageTime passes through toLocal before it is stored as the item's date.
                    date = messageEntity.messageTime.toLocal()
                    status = messageEntity.status
                }, index)
            })
    }

}
