package com.fenteno.desktop.data.enums

/**
 * Colleague, business, client and support-line kinds each have a _CLOUD counterpart; conference
 * does not.
 */
enum class ChatContactType {

    // Неизвестно
    NONE,

    // Коллега
    COLLEAGUE,

    // Конференция
    CONFERENCE,

    // Бизнес-контакт
    BUSINESS,

    // Клиент-пользователь
    CLIENT_USER,

    // Клиент Облака
    CLIENT_USER_CLOUD,

    // Линия Поддержки
    SUPPORT_LINE,

    // Коллега Облака
    COLLEAGUE_CLOUD,

    // Бизнес-контакт Облако
    BUSINESS_CLOUD,

    // Линия Поддержки Облако
    SUPPORT_LINE_CLOUD,

    ;

}
