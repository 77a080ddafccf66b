package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

/**
 * An edit to an existing "rda" comment. The caller passes the comment ID, so the update points at
 * that comment instead of creating a new one.
 */
class CommentRdaUpdated : Comment, Comment.Updated {

    constructor(message: Message) : super(message)

    /**
     * Creates an updated comment for the given comment ID.
     *
     * @param messageID     The message ID.
     * @param commentID     The comment ID.
     * @param currentUserID    The current user's ID.
     * @param clientUserID     The client's user ID.
     * @param supportLineID The support line ID of the comment.
     */
    constructor(messageID: String, commentID: String, currentUserID: String, clientUserID: String, supportLineID: String) :
            super(messageID, commentID, currentUserID, clientUserID, supportLineID)

    override val type: String
        get() = TYPE

    override val subtype: String
        get() = SUB_TYPE

    companion object {
        const val TYPE = "comment"
        /**
         * Differs from CommentRda.SUB_TYPE only by the "-updated" suffix. TYPE is shared, so this
         * subtype is the distinguishing value.
         */
        const val SUB_TYPE = "rda-updated"
    }
}
