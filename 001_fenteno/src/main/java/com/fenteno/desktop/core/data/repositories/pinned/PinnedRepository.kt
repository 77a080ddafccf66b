/*
 * Caches pinned-message metadata in the local data database through its `pinnedDataQueries`. Reads
 * turn rows into lists of message IDs or into a `PinnedEntity`, and both save overloads write
 * through the same `insertOrUpdate` query. Every method reaches the database through
 * `dbService.dataDatabase` with safe calls. While that database is null, reads return an empty
 * list or null, and writes and deletes do nothing.
 */
package com.fenteno.desktop.core.data.repositories.pinned

import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.core.data.services.database.DatabaseService

import javax.inject.Inject

class PinnedRepository @Inject constructor(
    private val dbService: DatabaseService
) : IPinnedRepository {

    /**
     * Only the `messageId` column of each row is kept, and `fromTimeMillis` and `count` go to
     * `queryFromTime` unchanged.
     */
    override fun getFromTime(chatId: String, fromTimeMillis: Long, count: Long): List<String> =
        dbService.dataDatabase?.pinnedDataQueries
            ?.queryFromTime(chatId, fromTimeMillis, count)
            ?.executeAsList()
            ?.map { it.messageId }
            ?: emptyList()

    override fun getPinnedMessage(chatId: String, count: Long): List<String> =
        dbService.dataDatabase?.pinnedDataQueries
            ?.query(chatId, count)
            ?.executeAsList()
            ?.map { it.messageId }
            ?: emptyList()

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
        // `insertOrUpdate` takes `messageId` first and `pinId` last, which differs from this
        // method's parameter order, so both save overloads must keep this argument order if the
        // query changes.
        dbService.dataDatabase?.pinnedDataQueries?.insertOrUpdate(
            messageId,
            pinAuthorId,
            pinFor,
            pinTime,
            pinTimeMillis,
            chatId,
            chatType,
            messageTimeMillis,
            pinId
        )
    }

    /**
     * `executeAsOneOrNull` yields null when no row matches the message ID and fails if the query
     * returns more than one row.
     */
    override fun getForMessageId(messageId: String): PinnedEntity? =
        dbService.dataDatabase?.pinnedDataQueries
            ?.queryForMessageId(messageId)
            ?.executeAsOneOrNull()
            ?.let { row ->
                PinnedEntity(
                    pinId             = row.pinId,
                    messageId         = row.messageId,
                    pinAuthorId       = row.pinAuthorId,
                    pinFor            = row.pinFor,
                    pinTime           = row.pinTime,
                    pinTimeMillis     = row.pinTimeMillis,
                    chatId            = row.chatId,
                    chatType          = row.chatType,
                    messageTimeMillis = row.messageTimeMillis
                )
            }

    override fun savePinMessageInfoToCache(pinnedData: PinnedEntity) {
        // Uses the same argument order as the field-by-field overload above.
        dbService.dataDatabase?.pinnedDataQueries?.insertOrUpdate(
            pinnedData.messageId,
            pinnedData.pinAuthorId,
            pinnedData.pinFor,
            pinnedData.pinTime,
            pinnedData.pinTimeMillis,
            pinnedData.chatId,
            pinnedData.chatType,
            pinnedData.messageTimeMillis,
            pinnedData.pinId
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
