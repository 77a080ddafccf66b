package com.fenteno.desktop.core.data.repositories.mentions

import com.fenteno.db.data.MentionsData
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.core.data.datamodels.unreadchatmodel.UnreadChatModel
import com.fenteno.desktop.core.data.services.database.DatabaseService
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Mentions of the chats' messages (stored with the messages) and the last mention of each chat.
 * A mention is unread for a user when it names the user, the user's department or everyone, comes
 * from someone else and its message is newer than the last message read in that chat.
 */
class MentionsRepository @Inject constructor(
    private val dbService: DatabaseService,
) : IMentionsRepository {

    /** The data database keeps no table for these, so they live as long as the session. */
    private val lastMentions = ConcurrentHashMap<String, LastMentionEntity>()

    private val queries get() = dbService.dataDatabase?.mentionsDataQueries

    override fun getMentionsByMessageId(messageId: String, chatId: String): List<MentionEntity> =
        queries?.queryForMessageId(messageId)?.executeAsList()
            ?.filter { it.chatId == chatId }
            ?.map {
                MentionEntity(
                    messageId = it.messageId,
                    chatId = it.chatId,
                    type = MentionType.valueOf(it.type),
                    authorId = it.authorId,
                    targetId = it.targetId.ifEmpty { null },
                    coords = it.coords
                )
            } ?: emptyList()

    override fun saveMentionToCache(
        messageId: String,
        chatId: String,
        authorId: String,
        targetId: String,
        type: String,
        coords: String,
    ) {
        queries?.insertOrUpdate(
            chatId = chatId,
            messageId = messageId,
            authorId = authorId,
            targetId = targetId,
            type = type,
            coords = coords,
            mentionId = "$messageId:$type:$targetId:$coords"
        )
    }

    override fun saveMentionEntityToCache(mentionEntity: MentionEntity) {
        saveMentionToCache(
            messageId = mentionEntity.messageId,
            chatId = mentionEntity.chatId,
            authorId = mentionEntity.authorId,
            targetId = mentionEntity.targetId ?: "",
            type = mentionEntity.type.toString(),
            coords = mentionEntity.coords
        )
    }

    override fun deleteByMessageId(messageId: String) {
        queries?.deleteByMessageId(messageId)
    }

    override fun deleteByChatId(chatId: String) {
        queries?.deleteByChatId(chatId)
        lastMentions.remove(chatId)
    }

    override fun clearAll() {
        queries?.deleteAll()
        lastMentions.clear()
    }

    override fun saveLastMention(lastMention: LastMentionEntity) {
        lastMentions[lastMention.chatId] = lastMention
    }

    override fun saveLastMentions(lastMentions: List<LastMentionEntity>) {
        lastMentions.forEach { saveLastMention(it) }
    }

    override fun getLastMentionByChatId(chatId: String): LastMentionEntity? =
        lastMentions[chatId]?.let {
            LastMentionEntity(it.chatId, it.authorId, it.mentionTimeMillis, maxOf(it.lastReadMillis, getLastReadMillisForChatId(chatId)))
        }

    /** The time of the last message read in the chat; 0 when nothing is read there yet. */
    override fun getLastReadMillisForChatId(chatId: String): Long =
        dbService.dataDatabase?.lastReadMessageDataQueries?.queryForId(chatId)?.executeAsOneOrNull()
            ?.let { messageMillis(it.lastReadMessageID) } ?: 0L

    override fun hasUnreadMentionsForUser(currentUserId: String, departmentId: String?): Boolean =
        unreadMentions(currentUserId, departmentId).isNotEmpty()

    override fun getUnreadMentionsForUserCount(currentUserId: String, departmentId: String?): Int =
        unreadMentions(currentUserId, departmentId).size

    override fun getUnreadMentionChatsForUserCount(currentUserId: String, departmentId: String?): Int =
        unreadMentions(currentUserId, departmentId).map { it.chatId }.distinct().size

    override fun getUnreadMentionsForUserCountExcludeChats(
        currentUserId: String,
        departmentId: String?,
        excludedChatIds: Set<String>,
    ): Int = unreadMentions(currentUserId, departmentId).count { it.chatId !in excludedChatIds }

    override fun getUnreadMentionChatsForUserCountExcludeChats(
        currentUserId: String,
        departmentId: String?,
        excludedChatIds: Set<String>,
    ): Int = unreadMentions(currentUserId, departmentId).map { it.chatId }.filter { it !in excludedChatIds }.distinct().size

    override fun hasUnreadMentionsForClients(currentUserId: String, departmentId: String?): Boolean =
        unreadMentions(currentUserId, departmentId).any { chatType(it) == ChatContactType.CLIENT_USER }

    override fun hasUnreadMentionsForContacts(currentUserId: String, departmentId: String?): Boolean =
        unreadMentions(currentUserId, departmentId).any {
            chatType(it) in setOf(ChatContactType.COLLEAGUE, ChatContactType.BUSINESS, ChatContactType.CONFERENCE)
        }

    override fun hasUnreadMentionsForSupportLines(currentUserId: String, departmentId: String?): Boolean =
        unreadMentions(currentUserId, departmentId).any { chatType(it) == ChatContactType.SUPPORT_LINE }

    override fun getOlderUnreadMentionChat(currentUserId: String, departmentId: String?): UnreadChatModel? =
        unreadMentions(currentUserId, departmentId)
            .minByOrNull { messageMillis(it.messageId) ?: Long.MAX_VALUE }
            ?.let { UnreadChatModel(it.chatId, chatType(it)) }

    private fun unreadMentions(currentUserId: String, departmentId: String?): List<MentionsData> {
        val queries = queries ?: return emptyList()
        val addressed = queries.queryByType(MentionType.ALL.toString()).executeAsList() +
                queries.queryForTargetId(currentUserId).executeAsList().filter { it.type == MentionType.PERSONAL.toString() } +
                (departmentId?.let { id ->
                    queries.queryForTargetId(id).executeAsList().filter { it.type == MentionType.DEPARTMENT.toString() }
                } ?: emptyList())
        val lastRead = HashMap<String, Long>()
        return addressed.distinctBy { it.mentionId }.filter {
            it.authorId != currentUserId &&
                    (messageMillis(it.messageId) ?: 0L) > lastRead.getOrPut(it.chatId) { getLastReadMillisForChatId(it.chatId) }
        }
    }

    private fun messageMillis(messageId: String): Long? {
        val db = dbService.dataDatabase ?: return null
        return db.p2pMessageDataQueries.queryForId(messageId).executeAsOneOrNull()?.messageTimeMillis
            ?: db.conferenceMessageDataQueries.queryForId(messageId).executeAsOneOrNull()?.messageTimeMillis
            ?: db.supportLineMessageDataQueries.queryForId(messageId).executeAsOneOrNull()?.messageTimeMillis
    }

    /** Where the mention's message is stored tells the kind of chat. */
    private fun chatType(mention: MentionsData): ChatContactType {
        val db = dbService.dataDatabase ?: return ChatContactType.NONE
        if (db.p2pMessageDataQueries.queryForId(mention.messageId).executeAsOneOrNull() != null) {
            return if (db.colleagueDataQueries.queryForId(mention.chatId).executeAsOneOrNull() != null)
                ChatContactType.COLLEAGUE else ChatContactType.BUSINESS
        }
        if (db.conferenceMessageDataQueries.queryForId(mention.messageId).executeAsOneOrNull() != null) {
            return ChatContactType.CONFERENCE
        }
        return db.supportLineMessageDataQueries.queryForId(mention.messageId).executeAsOneOrNull()?.let {
            if (it.subscriptionID.isNullOrEmpty()) ChatContactType.SUPPORT_LINE else ChatContactType.CLIENT_USER
        } ?: ChatContactType.NONE
    }
}
