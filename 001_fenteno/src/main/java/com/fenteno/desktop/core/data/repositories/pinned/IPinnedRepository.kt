package com.fenteno.desktop.core.data.repositories.pinned

import com.fenteno.desktop.app.entities.PinnedEntity

/**
 * Cache of pin metadata keyed by message ID. The list queries return only message IDs; the full
 * metadata comes from getForMessageId.
 */
interface IPinnedRepository {
    /** Returns cached pinned message IDs for a chat, starting from the given time. */
    fun getFromTime(chatId: String, fromTimeMillis: Long, count: Long): List<String>

    /** Returns cached pinned message IDs for a chat. */
    fun getPinnedMessage(chatId: String, count: Long): List<String>

    /** Saves pin metadata to cache. */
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

    /** Returns cached pin metadata for a specific message, or null if not pinned. */
    fun getForMessageId(messageId: String): PinnedEntity?

    /** Saves a pre-built [PinnedEntity] to cache. */
    fun savePinMessageInfoToCache(pinnedData: PinnedEntity)

    fun deleteByMessageId(messageId: String)
    /**
     * Removes every cached pin of one chat, while clearAll drops the pins of all chats.
     */
    fun deleteByChatId(chatId: String)
    fun clearAll()
}
