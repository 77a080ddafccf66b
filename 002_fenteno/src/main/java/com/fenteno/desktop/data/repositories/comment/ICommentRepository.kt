/*
 * Declares the comment operations the app calls, in three groups: reads and writes of the local
 * comment cache, a one-to-one read notice, and groupchat sends and edits for the Nss, Call and Rda
 * comment kinds. CommentRepository implements it.
 */
package com.fenteno.desktop.data.repositories.comment

import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import org.joda.time.DateTime

interface ICommentRepository {
    /**
     * Suspends while the comments are fetched from the remote API, and the implementation also
     * caches them locally.
     */
    suspend fun loadMessageComments(messageId: String, type: String): List<CommentEntity>

    fun sendReadThread(type: String, recipientAgent: AgentEntity, messageId: String, commentTime: String)

    fun checkMessageHasComments(messageID: String): Boolean

    fun getCommentsForMessage(messageID: String): List<CommentEntity>

    /**
     * commentTime is a DateTime, which the implementation formats into text before storing it.
     */
    fun saveComment(messageID: String, authorID: String, commentID: String, commentTime: DateTime, comment: String)

    /**
     * In CommentRepository this throws EntityNotCreatedException instead of returning null when no
     * row is found.
     */
    fun getComment(commentID: String): CommentEntity

    fun editComment(commentID : String, newText: String)

    fun sendNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, text: String)
    fun sendCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, text: String)
    fun sendRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, text: String)

    /**
     * Edit calls carry the commentID of the comment being changed, along with the ids its send
     * call used.
     */
    fun editNssComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, text: String)
    fun editCallComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, text: String)
    fun editRdaComment(to: String, messageID: String, currentUserID: String, clientUserID: String, supportLineID: String, commentID: String, text: String)
}
