/*
 * Builds CommentEntity objects from either an API CommentResponse or a stored CommentData row,
 * resolving the author through IAgentRepository in both cases.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.CommentData
import com.fenteno.desktop.app.entities.CommentEntity
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.services.api.responses.v1.CommentResponse
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject

class CommentEntityFactory @Inject constructor(
    private val agentRepository: IAgentRepository
){
    /**
     * The date is parsed with a pattern that has microseconds and a zone offset. The !! throws
     * NullPointerException if toDateTime returns null.
     */
    fun createCommentEntity(response: CommentResponse) = CommentEntity(
        authorAgent = agentRepository.getAgent(response.authorID),
        commentID = response.id,
        text = response.text,
        time = response.date.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
    )

    /**
     * Same mapping as the API overload, except that it reads the stored comment and commentTime
     * fields.
     */
    fun createCommentEntity(response: CommentData) = CommentEntity(
        authorAgent = agentRepository.getAgent(response.authorID),
        commentID = response.commentID,
        text = response.comment,
        time = response.commentTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
    )
}
