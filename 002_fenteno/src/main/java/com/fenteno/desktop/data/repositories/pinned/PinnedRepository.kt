/*
 * Implements pin caching on the pinnedDataQueries of DatabaseService's dataDatabase. Both save
 * overloads pass the same nine columns to insertOrUpdate: one takes separate arguments, the other
 * an existing PinnedData row. Every method goes through safe calls, so when dataDatabase is null,
 * reads return an empty list or null and writes and deletes do nothing.
 */
package com.fenteno.desktop.data.repositories.pinned

import com.fenteno.db.data.PinnedData
import com.fenteno.desktop.data.services.database.DatabaseService

class PinnedRepository(
    private val dbService: DatabaseService
) : IPinnedRepository {

    /**
     * Returns just the message ids of the rows queryFromTime yields, in its order; chatId,
     * fromTimeMillis and count are passed through unchanged.
     */
    override fun getFromTime(
        chatId: String,
        fromTimeMillis: Long,
        count: Long
    ): List<String> =
        dbService.dataDatabase?.pinnedDataQueries
            ?.queryFromTime(chatId, fromTimeMillis, count)
            ?.executeAsList()?.map {
                it.messageId
            }
            .orEmpty()

    /**
     * Same id extraction as getFromTime, but with no time bound passed to the query.
     */
    override fun getPinnedMessage(
        chatId: String,
        count: Long
    ): List<String> =
        dbService.dataDatabase?.pinnedDataQueries
            ?.query(chatId, count)
            ?.executeAsList()?.map {
                it.messageId
            }
            .orEmpty()

    override fun savePinMessageInfoToCache(
        pinId: String,
        messageId: String,
        pinAuthorId: String,
        pinFor: String,
        pinTime: String,
        pinTimeMillis: Long,
        chatId: String,
        chatType: String,
        messageTimeMillis: Long
    ) {
        dbService.dataDatabase?.pinnedDataQueries
            ?.insertOrUpdate(
                messageId = messageId,
                pinAuthorId = pinAuthorId,
                pinFor = pinFor,
                pinTime = pinTime,
                pinTimeMillis = pinTimeMillis,
                chatId = chatId,
                chatType = chatType,
                messageTimeMillis = messageTimeMillis,
                pinId = pinId
            )
    }

    /**
     * Null either when dataDatabase is null or when no row matches the message id.
     */
    override fun getForMessageId(messageId: String): PinnedData? =
        dbService.dataDatabase?.pinnedDataQueries
            ?.queryForMessageId(messageId)
            ?.executeAsOneOrNull()

    /**
     * Copies each field of pinnedData by name, so a row returned by getForMessageId can be passed
     * straight back in.
     */
    override fun savePinMessageInfoToCache(pinnedData: PinnedData) {
        dbService.dataDatabase?.pinnedDataQueries
            ?.insertOrUpdate(
                messageId = pinnedData.messageId,
                pinAuthorId = pinnedData.pinAuthorId,
                pinFor = pinnedData.pinFor,
                pinTime = pinnedData.pinTime,
                pinTimeMillis = pinnedData.pinTimeMillis,
                chatId = pinnedData.chatId,
                chatType = pinnedData.chatType,
                messageTimeMillis = pinnedData.messageTimeMillis,
                pinId = pinnedData.pinId
            )
    }

    override fun deleteByMessageId(messageId: String) {
        dbService.dataDatabase?.pinnedDataQueries?.deleteByMessageId(messageId)
    }

    override fun deleteByChatId(chatId: String) {
        dbService.dataDatabase?.pinnedDataQueries?.deleteByChatId(chatId)
    }

    override fun clearAll() {
        dbService.dataDatabase?.pinnedDataQueries?.deleteAll()
    }
}
