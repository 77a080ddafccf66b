/*
 * Abstract base for system-style chat messages that adds mutable title, subTitle and comment
 * strings on top of BaseMessageModel. It includes all three in equals and hashCode. Its entity
 * constructor takes the time, comment counts, last-read comment time and pin type from the entity,
 * but passes an empty text and hasComments false. Subclasses set the three strings after
 * construction.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import org.joda.time.DateTime

abstract class SystemMessageModel(
    messageId: String,
    messageType: ChatMessageType,
    messageTime: DateTime,
    messageAuthor: MessageAuthorModel,
    messageText: String,
    messageStatus: MessageStatus,
    messageState: MessageState,
    messageIsOwn: Boolean,
    messageHasComment: Boolean,
    commentsCount: Int,
    unreadComments: Int,
    lastReadCommentsTime: DateTime,
    messageIsLastRead: Boolean,
    pinType: MessagePinType,
) : BaseMessageModel(
    messageId,
    messageType,
    messageTime,
    messageAuthor,
    messageText,
    messageStatus,
    messageState,
    messageIsOwn,
    messageHasComment,
    commentsCount,
    unreadComments,
    lastReadCommentsTime,
    messageIsLastRead,
    pinType = pinType
) {
    /**
     * All three strings start empty, and only assignments after construction give them content, as
     * RaMessageModel's init block does.
     */
    public var title: String = ""
    public var subTitle: String = ""
    public var comment: String = ""

    /**
     * Text is always "" and hasComments always false here, even when the entity's commentsCount is
     * above zero.
     */
    constructor(
        entity: MessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
    ): this(
        entity.messageID,
        entity.messageType,
        entity.messageTime,
        authorModel,
        "",
        entity.status,
        entity.state,
        isOwn,
        false,
        entity.commentsCount,
        entity.unreadComments,
        entity.commentsLastReadTime,
        isLastRead,
        entity.pinType
    )

    /**
     * Two instances with equal base fields still differ if any of title, subTitle or comment
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemMessageModel) return false
        if (!super.equals(other)) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (comment != other.comment) return false

        return true
    }

    /**
     * Combines the base hash with the three strings using the usual 31 multiplier. These fields
     * are var, so changing them changes the hash; an instance kept in a hash-based collection must
     * not have them changed while it is stored.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + comment.hashCode()
        return result
    }
}
