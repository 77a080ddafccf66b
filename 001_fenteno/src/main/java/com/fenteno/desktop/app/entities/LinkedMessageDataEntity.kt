package com.fenteno.desktop.app.entities

/**
 * Data class, so equality spans every field. Time is held both as text and as millis. Only
 * lastUpdateTime and fileTransferId may be null.
 */
data class LinkedMessageDataEntity(
    val messageId: String, // ID связанной сообщения
    val chatId: String, // ID чата
    val chatType: String, // Тип чата
    val action: String, // Действие
    val messageType: Int, // Тип сообщения
    val authorId: String, // ID автора
    val text: String, // Текст сообщения
    val replyCoords: String, // Координаты ответа
    val state: String, // Состояние сообщения
    val messageTime: String, // Время сообщения
    val messageTimeMillis: Long, // Время сообщения в миллисекундах
    val lastUpdateTime: String?, // Время последнего обновления
    val derivativeMessageId: String, // ID производного сообщения
    val fileTransferId: String?, // ID передачи файла
    val linkId: String // ID ссылки
)
