/*
 * Declares storage and queries for message mentions and per-chat last-mention records, including
 * checks of whether a user has unread mentions, optionally narrowed by a nullable department id.
 * Callers write mentions as separate fields or as a ready MentionEntity. They read them back by
 * message and chat id, and remove them by message, by chat or all at once. The unread queries
 * answer with a boolean, a count or a nullable UnreadChatModel.
 */
package com.fenteno.desktop.core.data.repositories.mentions

import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel

interface IMentionsRepository {
    fun getMentionsByMessageId(messageId: String, chatId: String): List<MentionEntity>
    fun saveMentionToCache(
        messageId: String,
        chatId: String,
        authorId: String,
        targetId: String,
        type: String,
        coords: String,
    )
    fun saveMentionEntityToCache(mentionEntity: MentionEntity)
    fun deleteByMessageId(messageId: String)
    fun deleteByChatId(chatId: String)
    fun clearAll()
    fun saveLastMention(lastMention: LastMentionEntity)
    fun saveLastMentions(lastMentions: List<LastMentionEntity>)
    /**
     * The nullable result means a chat may have no stored last mention, so callers must handle
     * null.
     */
    fun getLastMentionByChatId(chatId: String): LastMentionEntity?
    fun getLastReadMillisForChatId(chatId: String): Long
    fun hasUnreadMentionsForUser(currentUserId: String, departmentId: String?): Boolean
    fun getUnreadMentionsForUserCount(currentUserId: String, departmentId: String?): Int
    fun getUnreadMentionChatsForUserCount(currentUserId: String, departmentId: String?): Int
    /**
     * The two excluding variants take the same user and department arguments as the plain counts,
     * plus a Set of chat ids to leave out of the tally.
     */
    fun getUnreadMentionsForUserCountExcludeChats(
        currentUserId: String,
        departmentId: String?,
        excludedChatIds: Set<String>,
    ): Int
    fun getUnreadMentionChatsForUserCountExcludeChats(
        currentUserId: String,
        departmentId: String?,
        excludedChatIds: Set<String>,
    ): Int
    fun hasUnreadMentionsForClients(currentUserId: String, departmentId: String?): Boolean
    fun hasUnreadMentionsForContacts(currentUserId: String, departmentId: String?): Boolean
    fun hasUnreadMentionsForSupportLines(currentUserId: String, departmentId: String?): Boolean
    /**
     * Returns null when there is no chat to report, so the result needs a null check before use.
     */
    fun getOlderUnreadMentionChat(currentUserId: String, departmentId: String?): UnreadChatModel?
}
