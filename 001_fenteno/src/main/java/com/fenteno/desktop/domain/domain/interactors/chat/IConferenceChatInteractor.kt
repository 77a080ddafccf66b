/*
 * Extends the multi-user chat contract for conferences: joining an XMPP room, leaving and closing,
 * member lookup, cached and server history, sending, read marking and chat pinning. Conferences
 * are keyed by ID, while the cached-history calls take the whole ConferenceEntity.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import org.joda.time.DateTime

interface IConferenceChatInteractor: IMUCChatInteractor {
    /**
     * A room is joined by an XMPP resource, the conference ID and an XMPP domain.
     */
    fun joinToRoom(xmppResource: String, conferenceID: String, xmppDomain: String)
    fun leaveConference(conferenceID: String)
    fun closeConference(conferenceID: String)
    fun getConference(conferenceID: String): ConferenceEntity

    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity
    suspend fun getTotalUnread(): Int?
    fun getCachedHistory(conferenceEntity: ConferenceEntity, count: Int, from: DateTime?): List<MessageEntity>
    /**
     * Here from defaults to null, which getCachedHistory above does not do, so callers may leave
     * it out.
     */
    fun getCachedHistoryBeforeTime(conferenceEntity: ConferenceEntity, count: Int, from: DateTime? = null): List<MessageEntity>
    fun getCachedHistoryAfterTime(conferenceEntity: ConferenceEntity, count: Int, from: DateTime? = null): List<MessageEntity>
    fun getCachedHistoryAroundTime(conferenceEntity: ConferenceEntity, count: Int, from: DateTime? = null): List<MessageEntity>
    fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity
    /**
     * The server history call returns a nullable list, unlike the cached calls, which return
     * non-null lists.
     */
    suspend fun getNewHistory(conferenceID: String, count: Int): List<MessageEntity>?
    suspend fun loadHistory(conferenceID: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>?
    fun joinConferenceMUC(conferenceEntity: ConferenceEntity)

    suspend fun markChatAsRead(conferenceID: String, lastReadMessageId: String)
    /**
     * The recipient is passed as a plain ID string, not as an entity.
     */
    suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String)
    /**
     * Unlike the client-user version, this is not a suspend function, and it may still return
     * null.
     */
    fun writeTextMessageToCache(text: String, recipientID: String, linkInfo: LinkedMessageInfo?): MessageEntity?
    suspend fun putMessageToChat(message: MessageEntity, chatId: String, putOnlyInSelectedChat: Boolean = false)

    /**
     * Here position has no default, so every caller must pass it, even as null.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position:Int?)
    fun getPinPosition(agentID: String): Int?
}
