/*
 * Declares the comment operations on chat messages: loading and reading comment lists, marking a
 * thread as read, getting the current user, and sending or editing comments that are routed by
 * message type and contact type.
 */
package com.fenteno.desktop.domain.interactors.comments

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.CommentEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity

interface ICommentInteractor {

    suspend fun loadMessageComments(messageId: String, type: String)
   : List<CommentEntity>
  fun sendReadThread(messageId: String, type: String, commentTime: String)

    fun getCommentsForMessage(messageID: String): List<CommentEntity>

    fun getCurrentUser(): CurrentUserEntity

    /**
     * In the implementation, sending and editing throw IllegalStateException when the message type
     * is not one of the commentable system kinds or the contact type is not a client or support
     * line.
     */
    suspend fun sendComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        text: String
    )

    suspend fun sendEditedComment(
        chatID: String,
        messageID: String,
        messageType: ChatMessageType,
        chatContactType: ChatContactType,
        commentID: String,
        text: String
    )

    fun getComment(commentID: String): CommentEntity
}
