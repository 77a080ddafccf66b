/*
 * Tells a comments listener that a comment thread was read, identified solely by the messageId
 * carried in the read event.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener

class CommentReadNotification(
    private val commentRead: CommentRead
) {
    suspend operator fun invoke(
        listener: XmppCommentsEventListener
    ) {
        listener.onReadCommentThread(commentRead.messageId)
    }
}
