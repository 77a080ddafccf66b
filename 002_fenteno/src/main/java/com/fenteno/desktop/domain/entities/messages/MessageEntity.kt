/*
 * Holds the fields shared by every chat message entity, copied or parsed once from the stored
 * message data at construction. Subclasses supply the system, group, link and pin properties. The
 * base class supplies ordering and a direction relative to the current user. Creating any entity
 * needs the application's logic component to be ready, because the current-user repository is
 * fetched from it.
 */
package com.fenteno.desktop.domain.entities.messages

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.utils.LinkedMessageInfo
import org.joda.time.DateTime

abstract class MessageEntity(messageData: IMessageData) : Comparable<MessageEntity>,
    IMessageEntity {

    val messageID: String = messageData.messageID
    val messageType: ChatMessageType = ChatMessageType.getInstanceByValue(messageData.messageType)

    val authorID: String = messageData.authorID
    val text: String = messageData.text

    val commentsCount: Int = messageData.commentsCount
    val unreadComments: Int = messageData.commentsUnread
    val commentsLastReadTime = DateTime(messageData.commentsLastReadTime)

    /**
     * The !! makes construction throw if the stored time cannot be parsed with this pattern.
     */
    val messageTime: DateTime = toDateTime(
        messageData.messageTime,
        "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
        isGMTZone = false
    )!!

    val state: MessageState = MessageState.getInstanceByValue(messageData.state)

    val readTime: DateTime? =
        messageData.readTime?.let { value  -> toDateTime(value, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", isGMTZone = false)}

    /**
     * A present read time forces IS_READ, overriding whatever status name is stored.
     */
    val status: MessageStatus =
        if (readTime != null) MessageStatus.IS_READ
        else MessageStatus.valueOf(messageData.status)


    val lastUpdateTime: DateTime? =
        messageData.lastUpdateTime?.let{ value -> toDateTime(value, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", isGMTZone = false ) }

    /**
     * Fetched once per entity, while direction reads the repository's current user ID again on
     * each access.
     */
    val currentUser: ICurrentUserRepository = ConnectApplication.logicComponent.getCurrentUserRepository()

    abstract val isSystemMessage: Boolean
    abstract val isGroupMessage: Boolean
    abstract val linkInfo: LinkedMessageInfo?
    abstract val linkedMessage: IMessageEntity?
    abstract val pinType: MessagePinType





    // Newest messages first; equal times are ordered by message ID
    override fun compareTo(other: MessageEntity): Int {
        // For example, if this is at 10:00 and other is at 09:00, dif is negative, so this sorts
        // first. At the same time, IDs m1 and m2 put m1 first.
        return when (val dif = other.messageTime.compareTo(messageTime)) {
            0 -> messageID.compareTo(other.messageID)
            else -> dif
        }
    }

    val direction: MessageDirection
        get() = if(currentUser.currentUserID == authorID) MessageDirection.OUTGOING else MessageDirection.INCOMING
}
