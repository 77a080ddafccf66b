package com.fenteno.desktop.data.datamodels.unreadchatmodel

import com.fenteno.desktop.data.enums.ChatContactType

/**
 * Модель непрочитанного чата
 * chatID - ID чата
 * chatType - тип контакта, из которого пришли уведомления
 */
data class UnreadChatModel(
    val chatID: String,
    val chatType: ChatContactType,
)
