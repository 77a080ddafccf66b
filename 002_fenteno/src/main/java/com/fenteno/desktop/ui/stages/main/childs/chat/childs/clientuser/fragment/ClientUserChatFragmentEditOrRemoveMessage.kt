/*
 * Handles an edited or deleted message: it may play a sound and mark the message read, refreshes
 * the feed, then rewrites the matching text items with their hints reset. Afterwards it updates
 * the last-message state and the added-items flag.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

private suspend fun ClientUserChatFragment.editOrRemoveMessage(messageEntity: MessageEntity) {
    if (agentIsActiveState() && navigator.isShowingChat(this) && isChatAtTheBottom()) {
        if (currentUserId != messageEntity.authorID) {
            // The sound plays only for another author's message in ORIGINAL state, and marking
            // read requires all three outer conditions.
            if (messageEntity.state == MessageState.ORIGINAL) {
                newMessageSoundNotification()
            }
        }
        markChatAsRead(messageEntity.messageID)
    }

    withContext(coroutineContext) {
        controller?.refreshChatFeed()
    }

    findAndUpdateItems(
        searchPredicate = { it.id == messageEntity.messageID },
        onSyncItem = { item, index ->
            (item.copy() as? TextMessageModel)?.apply {
                // Non-text items fail the cast and keep their old entry. The hint count is zeroed
                // here, and assignListItem refills it from hintsMessages unless the replaced entry
                // is DELETED, whose hints entry is cleared below.
                hintCount = 0
                if (hintsOpened) hintsOpened = false
            }?.let { newModel ->
                if (item.state == MessageState.DELETED) {
                    hintsMessages[item.id] = null
                }
                assignListItem(newModel, index)
                if (newModel.id == messageIdForOpenedHints) {
                    withContext(coroutineContext) {
                        navigator.clearHintsEvent()
                    }
                }
            }
        },
        onAfterAction = {
            updateLastMessage()
            changeAddedItems()
            changeAddedItems = true
        }
    )
}
