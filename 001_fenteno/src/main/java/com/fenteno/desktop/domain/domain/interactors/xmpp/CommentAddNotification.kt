/*
 * Reports an added comment to a comments listener by passing only the comment's uid and commentID,
 * not the comment object.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

class CommentAddNotification(
    private val comment: Comment
) {
    suspend operator fun invoke(
        listener: XmppCommentsEventListener
    ) {
        listener.onAddCommentMessage(comment.uid, comment.commentID)
    }
}
