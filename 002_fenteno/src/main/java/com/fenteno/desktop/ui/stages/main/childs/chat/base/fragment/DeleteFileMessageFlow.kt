package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.data.services.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateSource
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

/**
 * Deletes a file-message: a message in `error` state has its upload cancelled and is
 * removed from the chat, any other message is deleted through the interactor and its
 * list item is replaced. The matching event is fired in both cases.
 */
internal suspend fun BaseChatFragmentWithMessage<*>.deleteFileMessageFlow(
    messageID: String,
    message: BaseMessageModel,
    position: Int,
) {
    // Error-state messages are dropped from cache and list rather than replaced, and the early
    // return means only DeleteFileEvent fires for them.
    if (message.status == MessageStatus.ERROR) {
        fileInteractor.cancelUpload(message.id)
        interactor.removeMessageFromCache(message.id)
        withContext(coroutineContext) {
            removeSynchronizedMessage(message)
        }
        appEventsInteractor.fireEvent(DeleteFileEvent(chatId))
        return
    }

    val deletedMessage = interactor.deleteFileMessage(messageID)
    // Converts the one returned message; first() throws if conversion yields no item.
    val deletedMessageItem = createMessagesModelList(
        listOf(deletedMessage),
    ).first()
    // The item is replaced, not removed, so position must still point at this message.
    assignListItem(deletedMessageItem, position)

    appEventsInteractor.fireEvent(
        FileUpdateEvent(
            chatId,
            listOf(messageID to null),
            UpdateSource.CHAT,
        ),
    )
}
