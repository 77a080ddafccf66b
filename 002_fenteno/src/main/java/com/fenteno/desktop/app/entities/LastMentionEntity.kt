/*
 * Records a chat mention's author, when it happened and when the chat was last read, both in
 * milliseconds.
 */
package com.fenteno.desktop.app.entities

class LastMentionEntity(
    val chatId: String,
    val authorId: String,
    val mentionTimeMillis: Long,
    val lastReadMillis: Long
){
    fun copy(): LastMentionEntity{
        return LastMentionEntity(chatId, authorId, mentionTimeMillis, lastReadMillis)
    }
}
