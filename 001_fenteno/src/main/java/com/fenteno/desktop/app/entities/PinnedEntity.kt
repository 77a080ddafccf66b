package com.fenteno.desktop.app.entities

/**
 * Pin time is kept both as text and in millis. messageTimeMillis is the message's time, not the
 * pin's.
 */
data class PinnedEntity(
    val pinId: String,
    val messageId: String,
    val pinAuthorId: String,
    val pinFor: String,
    val pinTime: String, //Время закрепления
    val pinTimeMillis: Long, //ВремяЗакрепления
    val chatId: String, //Чат
    val chatType: String, //ТипЧата
    val messageTimeMillis: Long //meta-время сообщения в милисекундах
)
