/*
 * Wraps a received comment as a suspend function that hands its uid and comment ID to whichever
 * comments listener it is invoked with.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

internal class AddCommentAction(
    private val comment: Comment
) : suspend (XmppCommentsEventListener) -> Unit {
    override suspend fun invoke(listener: XmppCommentsEventListener) {
        listener.onAddCommentMessage(comment.uid, comment.commentID)
    }
}
