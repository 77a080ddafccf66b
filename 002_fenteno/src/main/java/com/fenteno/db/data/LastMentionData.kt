package com.fenteno.db.data

data class LastMentionData(val chatId: String, val authorId: String, val mentionTimeMillis: Long)
