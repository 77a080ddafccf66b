package com.fenteno.desktop.data.services.xmpp.models

import com.fenteno.desktop.app.enums.ChatMessageType
import org.joda.time.DateTime

/**
 * Read-only view of one support-line chat message: its ids, author, time, text and message type.
 */
interface SupportLineChatXmppMessage {
    val messageId: String
    val supportLineId: String
    val ownerUserId: String
    val authorId: String
    val messageTime: DateTime
    val text: String
    val messageType: ChatMessageType
}
