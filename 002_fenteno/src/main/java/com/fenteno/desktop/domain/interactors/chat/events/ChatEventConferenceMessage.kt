/*
 * Declares one suspending callback for conference messages.
 */
package com.fenteno.desktop.domain.interactors.chat.events

import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity

interface ChatEventConferenceMessage : ChatEventListener {
    /**
     * Unlike the other message callbacks, this one takes a whole ConferenceEntity instead of plain
     * ids, and its selected-chat flag defaults to false.
     */
    suspend fun putConferenceMessageToChat(
        message: MessageEntity,
        conferenceEntity: ConferenceEntity,
        putOnlyInSelectedChat: Boolean = false
    )
}
