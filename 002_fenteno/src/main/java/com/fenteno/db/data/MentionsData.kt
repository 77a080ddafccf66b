/*
 * Immutable holder for one mention record, made of seven string fields.
 */
package com.fenteno.db.data

data class MentionsData(
    val mentionId : String,
    val chatId : String,
    val messageId : String,
    val authorId : String,
    val targetId : String,
    val type : String,
    val coords : String
)
