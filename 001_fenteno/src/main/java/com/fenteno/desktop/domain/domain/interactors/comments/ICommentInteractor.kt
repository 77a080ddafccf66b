/*
 * Declares the comment operations used for chat messages: suspending loads and writes,
 * non-suspending reads of comments and the current user, and a read-thread call. The two write
 * methods take both contact type and message type, so the implementation can choose the target
 * address and the kind of comment.
 */
package com.fenteno.desktop.domain.domain.interactors.comments

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType

interface ICommentInteractor {
    suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity>
    fun sendReadThread(messageId: String, type: String, commentTime: String)
    fun getCommentsForMessage(messageID: String): List<CommentEntity>
    fun getCurrentUser(): CurrentUserEntity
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
