/*
 * Marks a message read in the fragment and replaces its list row with a copy whose status is read.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class MarkMessageReadStep(
    private val checkReadOwnMessage: Boolean,
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageId: String,
) {

    suspend operator fun invoke(messageModel: BaseMessageModel, objectIndex: Int) {
        // If checkReadOwnMessage is true, the user's own messages are skipped; if it is false,
        // they are marked too.
        if (checkReadOwnMessage && messageModel.isOwn) {
            return
        }

        fragment.updateMessagesReadMark(messageId)
        // A copy is edited, so the model that was passed in is left unchanged.
        messageModel.copy().apply {
            status = MessageStatus.IS_READ
            fragment.assignListItem(this, objectIndex)
        }
    }

}
