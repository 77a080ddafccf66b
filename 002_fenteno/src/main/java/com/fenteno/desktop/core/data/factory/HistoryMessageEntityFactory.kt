/*
 * Turns stored peer-to-peer, conference and support-line message rows into HistoryMessageEntity
 * objects, with one overload per row type. Each overload runs the same steps. It parses the text
 * timestamps with one fixed pattern and derives the status from the read time. It resolves type
 * and state through their companion lookups, then copies the other fields along with the caller's
 * reactions and optional owner id. The class holds no state, so calls need no order and one
 * instance can serve them all.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.app.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel
import com.fenteno.desktop.date.toDateTime

import javax.inject.Inject

import org.joda.time.DateTime

class HistoryMessageEntityFactory @Inject constructor() {

    /**
     * Maps a peer-to-peer row. ownerUserId is copied as given and stays null when the caller omits
     * it.
     */
    fun createHistoryMessageEntity(
        model: P2PMessageDataModel,
        reactionList: List<ReactionEntity>,
        ownerUserId: String? = null
    ): HistoryMessageEntity {
        // The read time is parsed only when the stored string is present, so a row without one
        // keeps a null read time and never reaches the parser.
        val readTime = when (model.readTime != null) {
            true -> model.readTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        // The message time is required: the !! turns a null result from toDateTime into a
        // NullPointerException instead of building an entity with no time.
        val messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
        // A parsed read time wins over the stored status. A row with a read time becomes IS_READ
        // whatever its status string says, while a row without one has its status string looked up
        // by name through valueOf.
        val messageStatus = when (readTime != null) {
            true -> MessageStatus.IS_READ
            false -> MessageStatus.valueOf(model.status)
        }
        // lastUpdateTime follows the same null rule as readTime, so a row with no update time
        // keeps null.
        val lastUpdateTime = when (model.lastUpdateTime != null) {
            true -> model.lastUpdateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        // commentsLastReadTime is handed straight to the Joda DateTime constructor rather than
        // parsed with the text pattern, and messageType is cast to Int? before the type lookup.
        return HistoryMessageEntity(
            id = model.messageID,
            fromUserID = model.authorID,
            type = ChatMessageType.Companion.getInstanceByValue(type = model.messageType as Int?),
            time = messageTime,
            text = model.text,
            state = MessageState.Companion.getInstanceByValue(state = model.state),
            readTime = readTime,
            status = messageStatus,
            lastUpdateTime = lastUpdateTime,
            commentsCount = model.commentsCount,
            commentsUnread = model.commentsUnread,
            commentsLastReadTime = DateTime(model.commentsLastReadTime),
            ownerUserID = ownerUserId,
            reactions = reactionList
        )
    }

    /**
     * Applies the peer-to-peer steps to a conference row. A change to the mapping rules has to be
     * made in all three overloads to keep history entities consistent.
     */
    fun createHistoryMessageEntity(
        model: ConferenceMessageDataModel,
        reactionList: List<ReactionEntity>,
        ownerUserId: String? = null
    ): HistoryMessageEntity {
        val readTime = when (model.readTime != null) {
            true -> model.readTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        val messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
        // Example: a conference row with a read time string maps to IS_READ no matter what its
        // status column holds.
        val messageStatus = when (readTime != null) {
            true -> MessageStatus.IS_READ
            false -> MessageStatus.valueOf(model.status)
        }
        val lastUpdateTime = when (model.lastUpdateTime != null) {
            true -> model.lastUpdateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        return HistoryMessageEntity(
            id = model.messageID,
            fromUserID = model.authorID,
            type = ChatMessageType.Companion.getInstanceByValue(type = model.messageType as Int?),
            time = messageTime,
            text = model.text,
            state = MessageState.Companion.getInstanceByValue(state = model.state),
            readTime = readTime,
            status = messageStatus,
            lastUpdateTime = lastUpdateTime,
            commentsCount = model.commentsCount,
            commentsUnread = model.commentsUnread,
            commentsLastReadTime = DateTime(model.commentsLastReadTime),
            ownerUserID = ownerUserId,
            reactions = reactionList
        )
    }

    /**
     * Support-line rows take the same steps, so history built from any of the three sources
     * follows the same status and timestamp rules.
     */
    fun createHistoryMessageEntity(
        model: SupportLineMessageDataModel,
        reactionList: List<ReactionEntity>,
        ownerUserId: String? = null
    ): HistoryMessageEntity {
        val readTime = when (model.readTime != null) {
            true -> model.readTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        val messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
        val messageStatus = when (readTime != null) {
            true -> MessageStatus.IS_READ
            false -> MessageStatus.valueOf(model.status)
        }
        val lastUpdateTime = when (model.lastUpdateTime != null) {
            true -> model.lastUpdateTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            false -> null
        }
        return HistoryMessageEntity(
            id = model.messageID,
            fromUserID = model.authorID,
            type = ChatMessageType.Companion.getInstanceByValue(type = model.messageType as Int?),
            time = messageTime,
            text = model.text,
            state = MessageState.Companion.getInstanceByValue(state = model.state),
            readTime = readTime,
            status = messageStatus,
            lastUpdateTime = lastUpdateTime,
            commentsCount = model.commentsCount,
            commentsUnread = model.commentsUnread,
            commentsLastReadTime = DateTime(model.commentsLastReadTime),
            ownerUserID = ownerUserId,
            reactions = reactionList
        )
    }

}
