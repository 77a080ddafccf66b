/*
 * New call comment with type "comment" and subtype "call", parsed from a Message or created from
 * arguments. The argument constructor draws a fresh random UUID as the comment ID on each call, so
 * two objects built from the same arguments differ.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message
import java.util.UUID

class CommentCall : Comment {
    override val type: String
        get() = TYPE
    override val subtype: String
        get() = SUB_TYPE

    companion object {
        const val TYPE = "comment"
        const val SUB_TYPE = "call"
    }

    constructor(message: Message) : super(message)

    constructor(
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(
        messageID = messageID,
        commentID = UUID.randomUUID().toString(),
        currentUserID = currentUserID,
        clientUserID = clientUserID,
        supportLineID = supportLineID
    )
}
