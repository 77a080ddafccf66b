/*
 * Wraps stored comment data together with its author agent, exposing the comment's ID, its text
 * and a parsed timestamp.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.CommentData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import org.joda.time.DateTime

class CommentEntity(
    val dataModel: CommentData,
    val authorAgent: AgentEntity
) {

    val commentID = dataModel.commentID
    val text = dataModel.comment
    /**
     * The !! throws a NullPointerException during construction when toDateTime returns null.
     */
    val time: DateTime = dataModel.commentTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
}
