/*
 * Models a system chat message that reports treatment quality for a support line, shown as a
 * SYSTEM_QUALITY item. It adds a quality and a support line type to the base system message. It
 * also keeps a mutable treatmentQuality that starts from the constructor quality. equals and
 * hashCode both take treatmentQuality and supportLineType into account on top of the base fields.
 * copy rebuilds the model through the primary constructor before carrying over the mutable state.
 */
package com.fenteno.desktop.chat.core.messages.models

import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.chat.core.messages.enums.ChatItemType
import com.fenteno.desktop.core.data.enums.TreatmentQuality

import org.joda.time.DateTime

class QualitySystemTextMessageModel(
        messageId: String,
        messageType: ChatMessageType,
        messageTime: DateTime,
        messageAuthor: MessageAuthorModel,
        messageText: String,
        messageStatus: MessageStatus,
        messageState: MessageState,
        messageHasComment: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        messageIsLastRead: Boolean,
        messageIsOwn: Boolean,
        val quality: TreatmentQuality,
        val supportLineType: SupportLineType
) : SystemMessageModel(messageId, messageType, messageTime, messageAuthor, messageText,
        messageStatus, messageState, messageIsOwn, messageHasComment, commentsCount, unreadComments, lastReadCommentsTime, messageIsLastRead, MessagePinType.NONE
) {
    /**
     * Starts as quality but can be reassigned; equals, hashCode and copy use this value rather
     * than quality.
     */
    var treatmentQuality = quality

    init {
        text = messageText
        hasComments = hasComments
    }

    /**
     * Only the id, type, status and state come from the entity; the text and all comment data are
     * passed in separately.
     */
    constructor(
            entity: SupportLineMessageEntity,
            messageTime: DateTime,
            authorModel: MessageAuthorModel,
            isLastRead: Boolean,
            isOwn: Boolean,
            messageText : String,
            hasComments : Boolean,
            commentsCount : Int,
            unreadComments : Int,
            lastReadCommentsTime : DateTime,
            quality: TreatmentQuality,
            supportLineType: SupportLineType
    ) : this(
            entity.messageID,
            entity.messageType,
            messageTime,
            authorModel,
            messageText,
            entity.status,
            entity.state,
            hasComments,
            commentsCount,
            unreadComments,
            lastReadCommentsTime,
            isLastRead,
            isOwn,
            quality,
            supportLineType
    )

    override val type_2: ChatItemType
        get() = ChatItemType.SYSTEM_QUALITY

    override fun equals(other: Any?): Boolean {
        // Any other type, including other system messages, is unequal before the base comparison
        // runs.
        if (other !is QualitySystemTextMessageModel) return false

        if (treatmentQuality != other.treatmentQuality) return false
        if (supportLineType != other.supportLineType) return false

        return super.equals(other)
    }

    /**
     * Mixes in the same two fields that equals compares. Models that are equal under equals
     * therefore also share a hash, as long as the base equals and hashCode agree.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + supportLineType.hashCode()
        result = 31 * result + treatmentQuality.hashCode()
        return result
    }

    /**
     * The constructor receives the original quality, so treatmentQuality is copied afterwards to
     * keep any value set since construction. The other fields in apply are carried over the same
     * way.
     */
    override fun copy(): BaseMessageModel {
        val newModel = QualitySystemTextMessageModel(
                id,
                type,
                date,
                author,
                text,
                status,
                state,
                hasComments,
                commentsCount,
                unreadComments,
                lastReadCommentsTime,
                isLastRead,
                isOwn,
                quality,
                supportLineType
        )
        return newModel.apply {
            withNewMessagesPanel = this@QualitySystemTextMessageModel.withNewMessagesPanel
            this.isLastRead = this@QualitySystemTextMessageModel.isLastRead
            backgroundAnimationPercentage = this@QualitySystemTextMessageModel.backgroundAnimationPercentage

            treatmentQuality = this@QualitySystemTextMessageModel.treatmentQuality
            title = this@QualitySystemTextMessageModel.title
            subTitle = this@QualitySystemTextMessageModel.subTitle
            comment = this@QualitySystemTextMessageModel.comment

            date = this@QualitySystemTextMessageModel.date
        }
    }
}
