package com.fenteno.rda.core.data.enums

/**
 * Stages of one outgoing session, from waiting through auth to its outcomes. Unlike
 * RdaStateConnections, there is no catch-all value, so every state must be named explicitly.
 */
enum class RdaState {
    REMOTE_PROCESSING_WAITING,      // Ожидается запуск процесса
    REMOTE_PROCESSING_INIT,         // Инициализация rda-remote процесса
    REMOTE_PROCESSING_CONNECT,      // Установка соединения с rda-host
    REMOTE_PROCESSING_AUTH,         // Аутентификация
    REMOTE_PROCESSING_COMPONENT_ERROR, //Ошибка компонентов rda

    REMOTE_PASSWORD_REQUEST,        // Запрос пароля
    REMOTE_PASSWORD_ERROR,          // Ошибка ввода пароля
    REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR,          // Исчерпаны попытки подключения
    REMOTE_CONNECTION_ATTEMPTS_REFRESH,          // Обновление попыток подключения
    REMOTE_CODE_ERROR,              // Ошибка ввода кода
    REMOTE_ERROR_AUTH,              // Ошибка аутентификации
    REMOTE_AUTH_BY_CODE,            // Аутентификация по коду
    REMOTE_REJECT,                  // Отклонение на приеме
    REMOTE_FILE_RDA_MISSING,        // Не найден файл rda
    EXCEED_LIMIT_ERROR,             // Достигнут лимит для запросов на rda
    REMOTE_CONNECTION_EXIST,        // Соединение с rda-host существует

    /**
     * These two describe the target itself rather than a processing stage or an auth result.
     */
    CONNECT_TO_YOURSELF,            // Подключение к самому себе
    CANNOT_CONNECT_TO_USER,         // Невозможно подключиться к пользователю
}
