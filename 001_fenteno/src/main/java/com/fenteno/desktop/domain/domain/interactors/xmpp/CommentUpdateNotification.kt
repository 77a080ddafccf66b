/*
 * Reports an updated comment to a comments listener with the same uid and commentID pair used for
 * added comments.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

class CommentUpdateNotification(
    private val comment: Comment
) {
    suspend operator fun invoke(
        listener: XmppCommentsEventListener
    ) {
        listener.onUpdateCommentMessage(comment.uid, comment.commentID)
    }
}
