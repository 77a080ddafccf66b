/*
 * Data class for one found message: four identity and author strings, the message text and a Joda
 * DateTime, all compared by value.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data

import org.joda.time.DateTime

data class FoundMessageData(
    val messageID: String,
    val authorID: String,
    val authorName: String,
    val authorAvatar: String,
    val textForMessage: String,
    val messageTime: DateTime,
)
