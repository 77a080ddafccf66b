/*
 * Declares the callbacks for reactions added to or removed from a message in a chat.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

import com.fenteno.desktop.app.entities.messages.MessageEntity

interface XmppReactionMessageListener: XmppEventListener {

    suspend fun onRemoveReactionMessage(messageEntity: MessageEntity, chatID: String)

    /**
     * Unlike removal, this also carries the reaction itself.
     */
    suspend fun onAddReactionMessage(messageEntity: MessageEntity, chatID: String, reaction: String)
}
