package com.fenteno.desktop.data.enums

/**
 * Chat-side view of a business contact; decides which actions the chat offers.
 */
enum class BusinessContactChatState {
    NORMAL, // Стандартный состояние, можно писать
    AVAILABLE_FOR_REQUEST, // Доступно для запроса на установку бизнес-контакта
    OUTGOING_PENDING_REQUEST, // Есть исходящая заявка, можно отменить или дождаться ответа
    INCOMING_PENDING_REQUEST, // Поступила вхдящая заявка, можно принять или отклонить
    HIDDEN, // Помещено в скрытые бизнес контакты
}
