/*
 * Comment-thread callbacks: add and update pass the parent message and comment IDs, while read
 * passes one message ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppCommentsEventListener : XmppEventListener {
    suspend fun onAddCommentMessage(chatMessageID: String, commentID: String)
    suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String)
    suspend fun onReadCommentThread(messageId: String)
}
