/*
 * Wraps a received comment and, when invoked with a comments listener, reports its uid and comment
 * ID as an update.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

internal class UpdateCommentAction(
    private val comment: Comment
) : suspend (XmppCommentsEventListener) -> Unit {
    override suspend fun invoke(listener: XmppCommentsEventListener) {
        listener.onUpdateCommentMessage(comment.uid, comment.commentID)
    }
}
