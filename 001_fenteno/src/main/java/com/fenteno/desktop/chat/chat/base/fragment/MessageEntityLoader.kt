package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

/**
 * Загружает сущность сообщения по его идентификатору через interactor.
 * Используется в retryErrorFile.
 */
internal suspend fun BaseChatFragment<*>.loadMessageEntity(messageId: String) = interactor.getMessage(messageId)
