/*
 * Builds a system chat message that carries a treatment-quality rating and a support line type.
 * The entity-based constructor hands the entity's id, type, time, status and state to the main
 * one, together with text and comment data passed in separately. quality stays as given, while
 * treatmentQuality starts equal to it and can change later. equals and hashCode add these two
 * values to the base comparison, and copy() keeps the current rating.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import org.joda.time.DateTime

class QualitySystemTextMessageModel : SystemMessageModel {
    var treatmentQuality: TreatmentQuality
    /**
     * quality is fixed at construction and is what copy() passes on. treatmentQuality is the value
     * that equals and hashCode compare.
     */
    val quality: TreatmentQuality
    val supportLineType: SupportLineType
    override val chatItemType: ChatItemType get() = ChatItemType.SYSTEM_QUALITY

    constructor(
        entity: SupportLineMessageEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        isOwn: Boolean,
        messageText: String,
        hasComments: Boolean,
        commentsCount: Int,
        unreadComments: Int,
        lastReadCommentsTime: DateTime,
        quality: TreatmentQuality,
        supportLineType: SupportLineType,
    ) : this(
        entity.messageID,
        entity.messageType,
        entity.messageTime,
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

    constructor(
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
        quality: TreatmentQuality,
        supportLineType: SupportLineType,
    ) : super(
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
        MessagePinType.NONE
    ) {
        this.quality = quality
        this.supportLineType = supportLineType
        treatmentQuality = this.quality
        // Sets the passed text and comment flag again after the base constructor has run, so these
        // fields end up with the passed values.
        text = messageText
        this.hasComments = hasComments
    }

    /**
     * Any object that is not a QualitySystemTextMessageModel is unequal at once. Only a matching
     * rating and line type let the base comparison decide.
     */
    override fun equals(other: Any?): Boolean {
        if (other is QualitySystemTextMessageModel) {
            if (treatmentQuality != other.treatmentQuality) return false
            if (supportLineType != other.supportLineType) return false
        } else {
            return false
        }
        return super.equals(other)
    }

    /**
     * Mixes in the same two fields that equals checks, so models that differ only in those values
     * usually hash differently.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + supportLineType.hashCode()
        result = 31 * result + treatmentQuality.hashCode()
        return result
    }

    /**
     * The constructor gets the original quality, which resets treatmentQuality. The also block
     * then restores the current rating, along with the title, subtitle and comment, which the
     * constructor does not take.
     */
    override fun copy(): BaseMessageModel {
        return QualitySystemTextMessageModel(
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
        ).also { model ->
            model.withNewMessagesPanel = this.withNewMessagesPanel
            model.isLastRead = this.isLastRead
            model.backgroundAnimationPercentage = this.backgroundAnimationPercentage

            model.title = title
            model.subTitle = subTitle
            model.comment = comment

            model.treatmentQuality = this.treatmentQuality

            model.date = this.date
        }
    }
}
