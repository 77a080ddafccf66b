/*
 * Builds a chat system-message model for a partner notification. Its title, text, button label and
 * button link all come from the notification entity's templates, run through replaceTags with the
 * given agent and counterpart. The secondary constructor adapts a support-line message entity.
 * copy rebuilds an instance from the same three entities and then restores the mutable display
 * state. The base constructor runs before this class's initializers, so the title and text set in
 * init overwrite whatever the base class stored from messageText.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessagePinType
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.utils.emoji.EmojiDecoder

import org.joda.time.DateTime

class NotificationPartnerModel constructor(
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
    private val replacementAgentEntity: AgentEntity,
    private val replacementCounterpartEntity: CounterpartEntity,
    private val notificationEntity: PartnerNotificationEntity
) :
    SystemMessageModel(
        messageId,
        messageType,
        messageTime,
        messageAuthor,
        messageText,
        messageStatus,
        messageState,
        false,
        messageHasComment,
        commentsCount,
        unreadComments,
        lastReadCommentsTime,
        messageIsLastRead,
        MessagePinType.NONE
    )  {


    val notificationId = notificationEntity.id

    /**
     * Fills the comment data with defaults: no comments, zero total and unread counts, and the
     * current time as the last comment read time. The message entity's text is passed on but then
     * replaced in init.
     */
    constructor(
        messageEntity: SupportLineMessageEntity,
        notificationEntity: PartnerNotificationEntity,
        authorModel: MessageAuthorModel,
        isLastRead: Boolean,
        replacementAgentEntity: AgentEntity,
        replacementCounterpartEntity: CounterpartEntity
    ) :
            this(
                messageEntity.messageID,
                messageEntity.messageType,
                messageEntity.messageTime,
                authorModel,
                messageEntity.text,
                messageEntity.status,
                messageEntity.state,
                false,
                0,
                0,
                DateTime.now(),
                isLastRead,
                replacementAgentEntity = replacementAgentEntity,
                replacementCounterpartEntity = replacementCounterpartEntity,
                notificationEntity
            )

    /**
     * Reports NOTIFICATION whatever messageType was passed in.
     */
    override val type2: ChatItemType
        get() = ChatItemType.NOTIFICATION

    /**
     * Building the new instance reruns init, which recomputes title and text from the templates.
     * The apply block then copies this instance's current title, text, date and other display
     * fields over them, so values changed after construction carry over into the copy.
     */
    override fun copy(): BaseMessageModel {
        return NotificationPartnerModel(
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
            replacementAgentEntity,
            replacementCounterpartEntity,
            notificationEntity
        ).apply {
            withNewMessagesPanel = this@NotificationPartnerModel.withNewMessagesPanel
            isLastRead = this@NotificationPartnerModel.isLastRead
            backgroundAnimationPercentage = this@NotificationPartnerModel.backgroundAnimationPercentage
            title = this@NotificationPartnerModel.title
            subTitle = this@NotificationPartnerModel.subTitle
            comment = this@NotificationPartnerModel.comment
            title = this@NotificationPartnerModel.title
            text = this@NotificationPartnerModel.text
            date = this@NotificationPartnerModel.date
        }
    }

    /**
     * The button label and link are computed once at construction. copy recomputes them from the
     * same entities instead of copying these values.
     */
    val buttonText: String = notificationEntity.replaceTags(
        notificationEntity.descriptionHint,
        replacementAgentEntity,
        replacementCounterpartEntity
    )

    /**
     * Unlike the other replaceTags calls here, this one passes an extra true argument.
     */
    val buttonLink = notificationEntity.replaceTags(
        notificationEntity.descriptionLink,
        replacementAgentEntity,
        replacementCounterpartEntity, true
    )

    init {
        // Both title and text go through EmojiDecoder after tag replacement, before they are
        // stored.
        title = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(notificationEntity.replaceTags(notificationEntity.theme, replacementAgentEntity, replacementCounterpartEntity))
        text = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(notificationEntity.replaceTags(notificationEntity.text, replacementAgentEntity, replacementCounterpartEntity))
    }
}
