/*
 * Edit event for an existing call comment, with subtype "call-updated". Unlike CommentCall, it
 * takes commentID from the caller, so the update carries the same comment ID, and it implements
 * Comment.Updated to mark it as an edit.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

class CommentCallUpdated : Comment, Comment.Updated {
    override val type: String
        get() = TYPE
    override val subtype: String
        get() = SUB_TYPE

    companion object {
        const val TYPE = "comment"
        const val SUB_TYPE = "call-updated"
    }

    constructor(message: Message) : super(message)

    constructor(
        messageID: String,
        commentID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(
        messageID = messageID,
        commentID = commentID,
        currentUserID = currentUserID,
        clientUserID = clientUserID,
        supportLineID = supportLineID
    )
}
