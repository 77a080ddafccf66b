package com.fenteno.rda.core.data.enums

/**
 * Same stages without the REMOTE_ prefix. UNKNOWN_ERROR is the only fallback for a failure that no
 * other value names.
 */
enum class RdaStateConnections {
    PROCESSING_WAITING,      // Ожидается запуск процесса
    PROCESSING_INIT,         // Инициализация rda-remote процесса
    PROCESSING_CONNECTING,         // Установка соединения с rda-host
    PROCESSING_AUTH,         // Аутентификация
    PROCESSING_COMPONENT_ERROR,         // Ошибка компонента rda

    EXCEED_LIMIT_ERROR,             // Достигнут лимит для запросов на rda

    PASSWORD_AUTH,              // Аутентификация по паролю
    PASSWORD_ERROR,             // Ошибка ввода пароля
    REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR,          // Исчерпаны попытки подключения
    AUTH_ERROR,                 // Ошибка аутентификации
    REJECT,                     // Отклонение на приеме

    FILE_RDA_MISSING,           // Не найден файл rda
    CANNOT_CONNECT_TO_USER,     // Невозможно подключиться к пользователю
    CODE_AUTH,                  // Аутентификация по коду

    UNKNOWN_ERROR               // Какая то другая ошибка

}
