package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message
import java.util.UUID

/**
 * A new "rda" comment. Its type is the same as the other comment classes, so the subtype alone
 * tells them apart.
 */
class CommentNss : Comment {

    /**
     * Rebuilds a comment from a received stanza. The base class does the parsing.
     */
    constructor(message: Message) : super(message)

    /**
     * Creates a new comment with a freshly generated comment ID.
     *
     * @param messageID     The message ID.
     * @param currentUserID    The current user's ID.
     * @param clientUserID     The client's user ID.
     * @param supportLineID    The support line ID of the comment.
     */
    constructor(messageID: String, currentUserID: String, clientUserID: String, supportLineID: String) :
            super(messageID, UUID.randomUUID().toString(), currentUserID, clientUserID, supportLineID)

    override val type: String
        get() = TYPE

    override val subtype: String
        get() = SUB_TYPE

    companion object {
        const val TYPE = "comment"
        const val SUB_TYPE = "nss"
    }
}
