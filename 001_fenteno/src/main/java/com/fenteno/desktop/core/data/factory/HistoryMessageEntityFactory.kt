/*
 * Turns stored chat messages of three kinds (peer-to-peer, conference and support line) into one
 * HistoryMessageEntity type. The three overloads run the same steps on their own model class: they
 * parse timestamps with one fixed pattern, map the type and state codes to enums, and choose the
 * delivery status. A message that has a read time is always reported as read, whatever status was
 * stored. The optional ownerUserId is passed through unchanged and defaults to null.
 */
package com.fenteno.desktop.core.data.factory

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

/**
 * Holds no state; the compiler picks the overload from the model's static type.
 */
class HistoryMessageEntityFactory @Inject constructor() {

    /**
     * Peer-to-peer version. It runs the same steps as the other two overloads, which keeps history
     * entities consistent across chat kinds.
     */
    fun createHistoryMessageEntity(model: P2PMessageDataModel, ownerUserId: String? = null): HistoryMessageEntity {
        // Parsed before the entity is built because it both fills readTime and decides status
        // below; a null source read time stays null.
        val readTime = model.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // messageTime uses !!, so a value that parses to null throws NullPointerException and no
        // entity is produced. lastUpdateTime may stay null, and commentsUnread is stored as
        // unreadComments.
        return HistoryMessageEntity(
                messageID = model.messageID,
                authorID = model.authorID,
                messageType = ChatMessageType.getInstanceByValue(model.messageType),
                messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
                text = model.text,
                state = MessageState.getInstanceByValue(model.state),
                readTime = readTime,
                status = if(readTime == null) {
                    // Only reached when there is no read time. The stored status string must equal
                    // a MessageStatus constant name, or valueOf throws IllegalArgumentException.
                    MessageStatus.valueOf(model.status)
                } else {
                    // A read time overrides the stored status, so a message with a read time
                    // counts as read even if the stored status says otherwise.
                    MessageStatus.IS_READ
                },
                lastUpdateTime = model.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                commentsCount = model.commentsCount,
                unreadComments = model.commentsUnread,
                commentsLastReadTime = DateTime(model.commentsLastReadTime),
                ownerUserId = ownerUserId
        )
    }

    fun createHistoryMessageEntity(model: ConferenceMessageDataModel, ownerUserId: String? = null): HistoryMessageEntity {
        // Conference version with the same read-time rule: a non-null readTime forces IS_READ, and
        // otherwise the stored status name is used.
        val readTime = model.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        return HistoryMessageEntity(
                messageID = model.messageID,
                authorID = model.authorID,
                messageType = ChatMessageType.getInstanceByValue(model.messageType),
                messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
                text = model.text,
                state = MessageState.getInstanceByValue(model.state),
                readTime = readTime,
                status = if(readTime == null) {
                    MessageStatus.valueOf(model.status)
                } else {
                    MessageStatus.IS_READ
                },
                lastUpdateTime = model.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                commentsCount = model.commentsCount,
                unreadComments = model.commentsUnread,
                commentsLastReadTime = DateTime(model.commentsLastReadTime),
                ownerUserId = ownerUserId
        )
    }

    fun createHistoryMessageEntity(model: SupportLineMessageDataModel, ownerUserId: String? = null): HistoryMessageEntity {
        // Support line version with identical steps; only the source model class differs.
        val readTime = model.readTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        return HistoryMessageEntity(
                messageID = model.messageID,
                authorID = model.authorID,
                messageType = ChatMessageType.getInstanceByValue(model.messageType),
                messageTime = model.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
                text = model.text,
                state = MessageState.getInstanceByValue(model.state),
                readTime = readTime,
                status = if(readTime == null) {
                    MessageStatus.valueOf(model.status)
                } else {
                    MessageStatus.IS_READ
                },
                lastUpdateTime = model.lastUpdateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                commentsCount = model.commentsCount,
                unreadComments = model.commentsUnread,
                commentsLastReadTime = DateTime(model.commentsLastReadTime),
                ownerUserId = ownerUserId
        )
    }
}
