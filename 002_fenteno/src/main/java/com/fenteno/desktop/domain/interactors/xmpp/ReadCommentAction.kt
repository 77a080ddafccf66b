/*
 * Wraps a comment-read notice and, when invoked with a comments listener, reports a read of the
 * thread for commentRead's messageId.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

internal class ReadCommentAction(
    private val commentRead: CommentRead
) : suspend (XmppCommentsEventListener) -> Unit {
    override suspend fun invoke(listener: XmppCommentsEventListener) {
        listener.onReadCommentThread(commentRead.messageId)
    }
}
