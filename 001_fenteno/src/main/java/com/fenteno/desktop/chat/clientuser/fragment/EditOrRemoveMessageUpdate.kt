/*
 * Handles an edited or removed message as a suspending function object: it may play a sound and
 * mark the chat read, refreshes the chat feed on the fragment's coroutine context, then rewrites
 * every list item with this message's id and updates the last message.
 */
package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.chat.chat.base.fragment.markChatAsRead
import com.fenteno.desktop.chat.chat.base.fragment.updateLastMessage
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import kotlinx.coroutines.withContext

private class EditOrRemoveMessageUpdate(
    private val receiver: ClientUserChatFragment,
    private val messageEntity: MessageEntity
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // Sound and read marking happen only while the agent is active, this chat is shown and the
        // list sits at the bottom.
        if (receiver.agentIsActiveState() && receiver.navigator.isShowingChat(receiver.chatId))
            if (receiver.isChatAtTheBottom()) {
                // The sound plays only for another user's message still in its original state, but
                // the chat is marked read either way.
                if (receiver.currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL)
                    receiver.newMessageSoundNotification()
                receiver.markChatAsRead(messageEntity.messageID)
            }
        withContext(receiver.coroutineContext) {
            receiver.controller?.refreshChatFeed()
        }
        receiver.findAndUpdateItems(
            predicate = {
                it.id == messageEntity.messageID
            },
            transform = { item, position ->
                (item.copy() as? TextMessageModel)?.let { model ->
                    model.hintCount = 0
                    if (model.hintsOpened)
                        model.hintsOpened = false
                    // A deleted message keeps its key in the hint map, now mapped to null.
                    if (item.state == MessageState.DELETED)
                        receiver.hintsMessages[item.id] = null
                    receiver.assignListItem (model, position)
                    // If this message's hints were open, the side panel clears them on the
                    // fragment's context.
                    if (model.id == receiver.messageIdForOpenedHints)
                        withContext(receiver.coroutineContext) {
                            receiver.sideNavigator.clearHintsEvent()
                        }
                }
            },
            doIfListFound = {
                receiver.updateLastMessage()
                receiver.changeAddedItems()
                receiver.changeAddedItems = true
            }
        )
    }

}
