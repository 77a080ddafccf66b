/*
 * Contract for caching pin records per chat, with lookups that return message ids or a single
 * record by message id, and deletes by message, by chat or of everything.
 */
package com.fenteno.desktop.data.repositories.pinned

import com.fenteno.db.data.PinnedData

interface IPinnedRepository {
    fun getFromTime(chatId: String, fromTimeMillis: Long, count: Long): List<String>

    fun getPinnedMessage(chatId: String, count: Long): List<String>

    fun savePinMessageInfoToCache(
        pinId: String,
        messageId: String,
        pinAuthorId: String,
        pinFor: String,
        pinTime: String,
        pinTimeMillis: Long,
        chatId: String,
        chatType: String,
        messageTimeMillis: Long
    )

    fun getForMessageId(messageId: String): PinnedData?

    fun savePinMessageInfoToCache(pinnedData: PinnedData)

    fun deleteByMessageId(messageId: String)

    fun deleteByChatId(chatId: String)

    fun clearAll()
}
