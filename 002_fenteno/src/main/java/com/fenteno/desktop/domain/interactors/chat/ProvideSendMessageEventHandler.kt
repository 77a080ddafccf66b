/*
 * Reports a sent message to a ChatMessageEventListener.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener

internal class ProvideSendMessageEventHandler(
    private val messageEntity: MessageEntity,
    private val clientUserEntity: ClientUserEntity
) : suspend (ChatMessageEventListener) -> Unit {

    override suspend fun invoke(listener: ChatMessageEventListener) {
        // The other handlers here build their chat key by joining two IDs with a dash. This one
        // passes the client's subscriptionID as the key instead.
        listener.onMessageSent(
            messageEntity,
            clientUserEntity.subscriptionID
        )
    }

}
