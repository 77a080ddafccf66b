/*
 * Tells the chat controller which message id to treat as the new message, then hands the new
 * message to the fragment for sending. When the previous message is a file that is still loading,
 * that file's id is chosen instead of the new message's id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class SendMessageTextAction(
    private val lastMessage: BaseMessageModel?,
    private val owner: BaseChatFragmentWithMessage<*>,
    private val newMessage: MessageEntity
) {
    suspend fun run() {
        var handled = false
        if (lastMessage != null) {
            val controller = owner.controller as? BaseChatControllerWithMessage<*, *>
            // Example: a loading file message "f1" followed by new message "m2" marks "f1"; any
            // other last message marks "m2".
            val messageId = if (lastMessage is FileMessageModel &&
                lastMessage.fileProcessStatus == FileProcessStatus.LOADING) {
                lastMessage.id
            } else {
                newMessage.messageID
            }
            if (controller != null) {
                controller.setNewMessageInChatId(messageId)
                handled = true
            }
        }
        // Reached when lastMessage is null or the controller cast failed; in the second case this
        // cast fails too, so no id is set.
        if (!handled) {
            val controller = owner.controller as? BaseChatControllerWithMessage<*, *>
            if (controller != null) {
                controller.setNewMessageInChatId(newMessage.messageID)
            }
        }
        owner.provideSendMessage(newMessage)
    }
}
