/*
 * Immutable record of one comment, holding its author agent, ID, text and timestamp.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import org.joda.time.DateTime

data class CommentEntity(
        val authorAgent: AgentEntity,
        val commentID: String,
        val text: String,
        val time: DateTime
)
