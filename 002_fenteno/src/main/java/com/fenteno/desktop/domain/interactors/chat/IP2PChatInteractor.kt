/*
 * Extends IChatInteractor with history and read-state calls for chats keyed by recipient id.
 * History comes from three kinds of source: cached reads (all, before a time, or after a time),
 * the newest messages, and a load from an optional time in a given direction. markChatAsRead needs
 * both the contact type and the id of the last read message.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import org.joda.time.DateTime

/**
 * Общий интерфейс с методами, которые достаточны для взаимодействия
 * с обычными чатами между пользователями и группами.
 * */
interface IP2PChatInteractor: IChatInteractor {

    suspend fun markChatAsRead(
        recipientID: String,
        contactType: ChatContactType,
        lastReadMessageID: String
    )

    /**
     * Unlike the before/after variants, this cached read does not suspend; from defaults to null
     * in all three.
     */
    fun getCachedHistory(
        recipientID: String,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>

    suspend fun getCachedHistoryBeforeTime(
        recipientID: String,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>

    suspend fun getCachedHistoryAfterTime(
        recipientID: String,
        count: Int,
        from: DateTime? = null
    ): List<MessageEntity>

    suspend fun getNewHistory(
        recipientID: String,
        count: Int,
    ): List<MessageEntity>

    suspend fun loadHistory(
        recipientID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity>

    /**
     * Returns a non-null MessageEntity for the given id.
     */
    fun getMessageByID(messageID: String): MessageEntity
}
