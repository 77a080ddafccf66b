/*
 * Contract for the local reaction store: reading reactions for one message, saving a reaction from
 * loose fields or as an entity, and deleting by reaction, by message or all at once.
 */
package com.fenteno.desktop.core.data.repositories.reactions

import com.fenteno.desktop.app.entities.ReactionEntity

interface IReactionsRepository {
    fun getReactionsByMessageId(messageId: String): List<ReactionEntity>
    fun saveReactionToCache(reactionId: String, messageId: String, chatId: String, userId: String, reaction: String, timeAt: String)
    fun saveReactionEntityToCache(reactionEntity: ReactionEntity)
    fun removeReactionFromCache(reactionId: String)
    fun deleteByMessageId(messageId: String)
    fun clearAll()
}
