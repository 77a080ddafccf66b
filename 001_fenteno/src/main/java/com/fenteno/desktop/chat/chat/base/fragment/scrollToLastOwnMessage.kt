/*
 * Finds the last own message in the list by ID and, if present, scrolls just above it, then
 * reloads around the new last-read message.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.collections.ObservableList

suspend fun BaseChatFragment<*>.scrollToLastOwnMessage(messages:ObservableList<BaseMessageModel>,lastOwnMessage: MessageEntity,newLastReadMessage: MessageEntity){
    messages.indexOfFirst {
        it.id==lastOwnMessage.messageID
    }.let {
        // A missing message (index -1) leaves the chat untouched.
        if(it!=-1){
            // scroll to the item just above the last own message
            scrollChatToMessageAndRead(it-1, true){
                reloadAroundNewLastReadAfterScroll(newLastReadMessage)
            }
        }
    }
}
