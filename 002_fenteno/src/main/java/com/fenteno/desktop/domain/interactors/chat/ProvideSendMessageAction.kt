/*
 * Reports a message as sent to a ChatMessageEventListener, addressed to the received support
 * line's id.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener

class ProvideSendMessageAction(
    private val messageEntity : MessageEntity,
    private val  receivedSupportLineEntity: ReceivedSupportLineEntity
) {

    suspend operator fun invoke (listener : ChatMessageEventListener){

        // Unlike CheckAndSendTextMessageAction, the ID comes from the line entity, so no cast can
        // fail.
        listener.onMessageSent(messageEntity, receivedSupportLineEntity.id)



    }

}
