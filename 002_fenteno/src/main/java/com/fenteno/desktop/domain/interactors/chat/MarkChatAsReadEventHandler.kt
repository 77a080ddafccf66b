/*
 * Notifies a ChatMessageEventListener that a client chat was read up to lastReadMessageID. The
 * chat key is the agent ID, a dash and the support line ID, so agent "a1" on line "7" gives
 * "a1-7".
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal class MarkChatAsReadEventHandler(
    private val lastReadMessageID: String,
    private val clientUserEntity: ClientUserEntity
) : suspend (ChatMessageEventListener) -> Unit {

    override suspend fun invoke(listener: ChatMessageEventListener) {
        listener.onMessageRead(
            lastReadMessageID,
            clientUserEntity.agentEntity.id + "-" + clientUserEntity.supportLineID
        )
    }

}
