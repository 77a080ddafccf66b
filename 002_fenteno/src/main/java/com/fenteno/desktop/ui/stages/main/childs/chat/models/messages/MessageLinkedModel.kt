/*
 * Plain holder for a linked message's id, chat id, chat type and action; every field may be null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.data.enums.ChatType

data class MessageLinkedModel(
    val messageId: String?,
    val chatId: String?,
    val chatType: ChatType?,
    val action: String?,
)
