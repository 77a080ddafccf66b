/*
 * Holds one conference message in storage form and builds it from five sources: a legacy API
 * response, explicit values, a database row, a v2 API response, or a linked-message record. Each
 * secondary constructor calls the empty primary one and then assigns the lateinit fields. Times
 * are kept twice, as a string in the pattern "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ" and as epoch
 * milliseconds. Status is stored as a MessageStatus name, and state is stored as a string.
 */
package com.fenteno.desktop.core.data.services.database.models.data

import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.LinkedMessageData
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.ConferenceMessageResponseData
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.interfaces.IMessageData
import com.fenteno.desktop.core.data.services.database.models.BaseData
import com.fenteno.desktop.date.correctTime
import com.fenteno.desktop.date.toDateTime
import org.joda.time.DateTime

/**
 * The no-argument primary constructor leaves every lateinit field unset. Code that uses it
 * directly must assign messageID, conferenceID, authorID, messageTime, text, status and state
 * before reading them, or the read throws.
 */
class ConferenceMessageDataModel() : BaseData(), IMessageData {
    override lateinit var messageID: String
    lateinit var conferenceID: String
    override var messageType: Int = 0
    override lateinit var authorID: String
    override lateinit var messageTime: String
    /**
     * Stays 0 when a source time cannot be parsed.
     */
    override var messageTimeMillis: Long = 0

    override lateinit var text: String

    override lateinit var status: String
    override lateinit var state: String
    override var readTime: String? = null
    override var lastUpdateTime: String? = null

    override var commentsCount: Int = 0
    override var commentsUnread: Int = 0
    override var commentsLastReadTime: Long = 0

    override var linkId: String? = null

    constructor(conferenceID: String, chatConferenceMessageData: ConferenceMessageResponseData) : this() {
        this.conferenceID = conferenceID
        messageID = chatConferenceMessageData.MessageID
        messageType = chatConferenceMessageData.MessageType
        authorID = chatConferenceMessageData.AuthorID
        // The legacy time goes through correctTime and is parsed with a space-separated pattern,
        // then rewritten with 'T' and a zone offset. If parsing yields null, the string becomes ""
        // and the next line sets millis to 0.
        messageTime = chatConferenceMessageData.MessageTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
        messageTimeMillis = chatConferenceMessageData.MessageTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.millis ?: 0L
        text = chatConferenceMessageData.Message
        state = chatConferenceMessageData.State
        // An empty ReadTime means unread, giving IS_SENT with a null readTime. Otherwise the
        // status is IS_READ, though readTime can still end up null if parsing fails.
        if (chatConferenceMessageData.ReadTime.isEmpty()) {
            status = MessageStatus.IS_SENT.name
            readTime = null
        } else {
            status = MessageStatus.IS_READ.name
            readTime = chatConferenceMessageData.ReadTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        // An empty LastUpdateTime gives null rather than a reformatted string.
        lastUpdateTime = if (chatConferenceMessageData.LastUpdateTime.isEmpty()) {
            null
        } else {
            chatConferenceMessageData.LastUpdateTime.correctTime().toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        commentsCount = chatConferenceMessageData.commentsCount
        commentsUnread = chatConferenceMessageData.commentsUnread
        // This field is parsed directly with the 'T' pattern and no correctTime step. It falls
        // back to 0 when it does not parse.
        commentsLastReadTime = chatConferenceMessageData.commentsLastReadTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis
                ?: 0

        linkId = chatConferenceMessageData.linkId
    }

    /**
     * readTime and lastUpdateTime keep their null defaults here. The enums are stored as
     * messageType.value, state.value and status.name.
     */
    constructor(
        messageID: String,
        conferenceID: String,
        messageType: ChatMessageType,
        authorID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState,
        commentsCount: Int,
        commentsUnread: Int,
        commentsLastReadTime: Long,
        linkId: String?
    ) : this() {
        this.messageID = messageID
        this.conferenceID = conferenceID
        this.messageType = messageType.value
        this.authorID = authorID
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis
        this.text = text
        this.status = status.name
        this.state = state.value
        this.commentsCount = commentsCount
        this.commentsUnread = commentsUnread
        this.commentsLastReadTime = commentsLastReadTime
        this.linkId = linkId
    }

    /**
     * A non-null text argument replaces the row's stored text. A null messageType or
     * messageTimeMillis in the row becomes 0.
     */
    constructor(data: ConferenceMessageData, text: String? = null) : this() {
        this.messageID = data.messageID
        this.conferenceID = data.conferenceID
        this.messageType = data.messageType ?: 0
        this.authorID = data.authorID
        // Times are copied as stored, without reparsing, so they keep whatever format the row
        // holds.
        this.messageTime = data.messageTime
        this.messageTimeMillis = data.messageTimeMillis ?: 0
        this.text = text ?: data.text
        this.status = data.status
        this.state = data.state
        this.readTime = data.readTime
        this.lastUpdateTime = data.lastUpdateTime
        this.commentsCount = data.commentsCount.toInt()
        this.commentsUnread = data.commentsUnread.toInt()
        this.commentsLastReadTime = data.commentsLastReadTime
        this.linkId = data.linkId
    }

    constructor(conferenceID: String, response: MessageResponseV2, linkedMessageInfoFactory: LinkedMessageInfoFactory) : this() {
        this.messageID = response.id
        this.conferenceID = conferenceID
        this.messageType = response.type
        this.authorID = response.authorID
        this.messageTime = response.time
        // The double-bang makes this constructor throw if response.time does not match the
        // pattern. The time string itself is stored unchanged.
        this.messageTimeMillis = response.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        this.text = response.message
        // A v2 message is marked IS_SENT even when readTime is present.
        this.status = MessageStatus.IS_SENT.name
        this.state = response.state
        this.readTime = response.readTime
        this.lastUpdateTime = response.updateTime
        // A missing comments block, or a missing count inside it, yields 0.
        this.commentsCount = response.comments?.totalCount?.toInt() ?: 0
        this.commentsUnread = response.comments?.unreadCount?.toInt() ?: 0
        this.commentsLastReadTime = response.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis
            ?: 0L
        // linkId is null when the factory returns null for this message's linked data.
        this.linkId = linkedMessageInfoFactory.createFromHttp(response.id, response.linkedMessage)?.getLinkId()
    }

    /**
     * A linked-message record has no comment counters or read time here, so those keep their
     * defaults of 0 and null, and linkId stays null. Status is always IS_SENT.
     */
    constructor(linkedMessageData: LinkedMessageData) : this() {
        messageID = linkedMessageData.messageId
        conferenceID = linkedMessageData.chatId
        messageType = linkedMessageData.messageType
        authorID = linkedMessageData.authorId
        messageTime = linkedMessageData.messageTime
        messageTimeMillis = linkedMessageData.messageTimeMillis
        text = linkedMessageData.text
        status = MessageStatus.IS_SENT.name
        state = linkedMessageData.state
        lastUpdateTime = linkedMessageData.lastUpdateTime
    }
}
