/*
 * Stores message reactions in the local data database through dbService.dataDatabase and its
 * reactionsDataQueries. Reads turn each stored row into a ReactionEntity, and writes pass fields
 * straight to the queries without any checks. Every method goes through the nullable dataDatabase.
 * When it is null, reads return an empty list, and writes and deletes do nothing without any
 * error.
 */
package com.fenteno.desktop.core.data.repositories.reactions

import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class ReactionsRepository @Inject constructor(
    private val dbService: DatabaseService
) : IReactionsRepository {

    /**
     * The messageId of each result is taken from the argument, which is the ID the query was
     * called with, not from the row.
     */
    override fun getReactionsByMessageId(messageId: String): List<ReactionEntity> {
        return dbService.dataDatabase?.reactionsDataQueries
            ?.queryForMessageId(messageId)
            ?.executeAsList()
            ?.map { cached ->
                ReactionEntity(
                    reactionId = cached.reactionId,
                    messageId = messageId,
                    chatId = cached.chatId,
                    userId = cached.userId,
                    reactionValue = cached.reactionValue,
                    reactionTime = cached.reactionTime
                )
            }
            ?: emptyList()
    }

    /**
     * Does the same write as saveReactionEntityToCache but takes loose fields: reaction is stored
     * as reactionValue and timeAt as reactionTime.
     */
    override fun saveReactionToCache(reactionId: String, messageId: String, chatId: String, userId: String, reaction: String, timeAt: String) {
        dbService.dataDatabase?.reactionsDataQueries
            ?.insertOrUpdate(
                reactionId = reactionId,
                chatId = chatId,
                messageId = messageId,
                userId = userId,
                reactionValue = reaction,
                reactionTime = timeAt
            )
    }

    override fun saveReactionEntityToCache(reactionEntity: ReactionEntity) {
        dbService.dataDatabase?.reactionsDataQueries
            ?.insertOrUpdate(
                reactionId = reactionEntity.reactionId,
                chatId = reactionEntity.chatId,
                messageId = reactionEntity.messageId,
                userId = reactionEntity.userId,
                reactionValue = reactionEntity.reactionValue,
                reactionTime = reactionEntity.reactionTime
            )
    }

    override fun removeReactionFromCache(reactionId: String) {
        dbService.dataDatabase?.reactionsDataQueries
            ?.deleteByReactionId(reactionId)
    }

    override fun deleteByMessageId(messageId: String) {
        dbService.dataDatabase?.reactionsDataQueries
            ?.deleteByMessageId(messageId)
    }

    override fun clearAll() {
        dbService.dataDatabase?.reactionsDataQueries
            ?.deleteAll()
    }
}
