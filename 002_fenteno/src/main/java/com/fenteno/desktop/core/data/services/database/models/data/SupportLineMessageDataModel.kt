/*
 * Builds one support-line chat message record from any of five sources: a stored database row,
 * explicit values, a legacy API response, a v2 API response, or a linked-message row. Each source
 * is normalized into the same mutable fields. Times are kept both as a string in the
 * "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ" pattern and as epoch millis. Every secondary constructor first
 * delegates to the empty primary one, so each lateinit field is set only if the constructor that
 * ran assigns it.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.LinkedMessageData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.SupportLineMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import com.fenteno.desktop.date.correctTime
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime

/**
 * The no-argument primary constructor leaves every lateinit property unassigned, and reading one
 * before it is set throws.
 */
class SupportLineMessageDataModel() : BaseData(), IMessageData {

    constructor(message: SupportLineMessageData, text: String? = null) : this() {
        messageID = message.messageID
        supportLineID = message.supportLineID
        messageType = message.messageType
        authorID = message.authorID
        ownerUserID = message.ownerUserID
        // The stored time is corrected, parsed and re-emitted in the same pattern; if any step
        // yields null, the time becomes an empty string.
        messageTime = message.messageTime.correctTime()?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
        messageTimeMillis = message.messageTimeMillis
        // A non-null text argument overrides the stored text; passing null keeps message.text.
        this.text = text ?: message.text
        status = message.status
        state = message.state
        readTime = message.readTime
        lastUpdateTime = message.lastUpdateTime
        subscriptionID = message.subscriptionID
        commentsCount = message.commentsCount.toInt()
        commentsUnread = message.commentsUnread.toInt()
        commentsLastReadTime = message.commentsLastReadTime
        linkId = message.linkId
    }

    constructor(
        messageID: String,
        supportLineID: String,
        messageType: ChatMessageType,
        authorID: String,
        ownerUserID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState,
        commentsCount: Int,
        commentsUnread: Int,
        commentsLastReadTime: Long,
        linkId: String?,
    ) : this() {
        this.messageID = messageID
        this.supportLineID = supportLineID
        // The enums are stored in different forms: type and state as their value, status as its
        // name.
        this.messageType = messageType.value
        this.authorID = authorID
        this.ownerUserID = ownerUserID
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis
        this.text = text
        this.status = status.name
        this.state = state.value
        // For example, owner "u1" and support line "s1" give "u1-s1". readTime and lastUpdateTime
        // are not assigned here, so they stay null.
        this.subscriptionID = "$ownerUserID-$supportLineID"
        this.commentsCount = commentsCount
        this.commentsUnread = commentsUnread
        this.commentsLastReadTime = commentsLastReadTime
        this.linkId = linkId
    }

    constructor(response: SupportLineMessageResponseData, ownerUserID: String) : this() {
        messageID = response.MessageID
        supportLineID = response.supportLineID
        this.messageType = response.MessageType
        this.authorID = response.AuthorID
        this.ownerUserID = ownerUserID
        // Legacy response times use a space instead of 'T'. They are parsed in that pattern and
        // rewritten in the stored pattern; an unparseable time yields "" here and 0 for the millis
        // on the next line.
        messageTime = response.MessageTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
        messageTimeMillis = response.MessageTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.millis ?: 0L
        text = response.Message
        state = response.State
        // An empty ReadTime is treated as unread, giving IS_SENT with no read time; any other
        // value gives IS_READ and the reformatted read time.
        if (response.ReadTime.isEmpty()) {
            status = "IS_SENT"
            readTime = null
        } else {
            status = "IS_READ"
            readTime = response.ReadTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        // An empty LastUpdateTime maps to null rather than to an empty string.
        if (response.LastUpdateTime.isEmpty()) {
            lastUpdateTime = null
        } else {
            lastUpdateTime = response.LastUpdateTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        subscriptionID = "$ownerUserID-$supportLineID"
        commentsCount = response.commentsCount
        commentsUnread = response.commentsUnread
        // Unlike the other response times, this one is parsed in the stored 'T' pattern, and a
        // failed parse yields 0.
        commentsLastReadTime = response.commentsLastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L
        linkId = response.linkId
    }

    constructor(supportLineID: String, ownerUserID: String, response: MessageResponseV2, linkedMessageInfoFactory: LinkedMessageInfoFactory) : this() {
        messageID = response.id
        this.supportLineID = supportLineID
        this.messageType = response.type
        this.authorID = response.authorID
        this.ownerUserID = ownerUserID
        messageTime = response.time
        // Because of the non-null assertion, a v2 time that does not parse in the stored pattern
        // throws instead of falling back to 0.
        messageTimeMillis = messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        text = response.message
        // The v2 path always starts as IS_SENT, even when readTime is present.
        status = "IS_SENT"
        state = response.state
        readTime = response.readTime
        lastUpdateTime = response.updateTime
        subscriptionID = "$ownerUserID-$supportLineID"
        // A missing comments block, or a missing count within it, gives zero.
        commentsCount = response.comments?.totalCount?.toInt() ?: 0
        commentsUnread = response.comments?.unreadCount?.toInt() ?: 0
        commentsLastReadTime = response.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L
        // linkId stays null when the factory returns no linked-message info.
        linkId = linkedMessageInfoFactory.createFromHttp(response.id, response.linkedMessage)?.getLinkId()
    }

    constructor(linkedMessageData: LinkedMessageData) : this() {
        this.messageID = linkedMessageData.messageId
        // chat id is "<owner user id><support line id>", each part 36 characters long
        this.supportLineID = linkedMessageData.chatId.takeLast(36)
        this.messageType = linkedMessageData.messageType
        this.authorID = linkedMessageData.authorId
        // The first 36 characters of the chat id become the owner and the last 36 become the
        // support line, so a 72-character id splits exactly in half.
        this.ownerUserID = linkedMessageData.chatId.take(36)
        this.messageTime = linkedMessageData.messageTime
        this.messageTimeMillis = linkedMessageData.messageTimeMillis
        this.text = linkedMessageData.text
        this.status = "IS_SENT"
        this.state = linkedMessageData.state
        this.lastUpdateTime = linkedMessageData.lastUpdateTime
        // Here subscriptionID is the raw chat id with no hyphen, unlike the
        // "$ownerUserID-$supportLineID" form built by the other constructors. readTime is not
        // assigned and stays null.
        this.subscriptionID = linkedMessageData.chatId
    }

    /**
     * Plain strings are lateinit, while nullable times and numeric fields default to null or 0
     * when a constructor does not set them.
     */
    override lateinit var messageID: String
    lateinit var supportLineID: String
    override var messageType: Int = 0
    override lateinit var authorID: String
    lateinit var ownerUserID: String
    override lateinit var messageTime: String
    override var messageTimeMillis: Long = 0L
    override lateinit var text: String
    override lateinit var status: String
    override lateinit var state: String
    override var readTime: String? = null
    override var lastUpdateTime: String? = null
    lateinit var subscriptionID: String
    override var commentsCount: Int = 0
    override var commentsUnread: Int = 0
    override var commentsLastReadTime: Long = 0L
    override var linkId: String? = null
}
