/*
 * Marks a support line chat as read up to a given message by forwarding that message ID and the
 * line entity's id to the listener.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener

class MarkChatAsReadAction(
    private val lastReadMessageID: String,
    private val supportLineEntity: ReceivedSupportLineEntity
) {

    suspend operator fun invoke(listener : ChatMessageEventListener){
        listener.onMessageRead(lastReadMessageID, supportLineEntity.id)
    }

}
