package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

/**
 * An edit to an existing "nss" comment. Unlike CommentNss, it takes the comment ID from the caller
 * instead of generating one, so it refers to the comment being changed.
 */
class CommentNssUpdated : Comment, Comment.Updated {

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
         * Differs from CommentNss.SUB_TYPE only by the "-updated" suffix. The shared TYPE means
         * this subtype is what separates the two.
         */
        const val SUB_TYPE = "nss-updated"
    }
}
