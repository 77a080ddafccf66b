package com.fenteno.desktop.data.enums

/**
 * Message kinds in an update exchange; STATE answers a BEGIN.
 */
enum class UpdateStateToken {
    BEGIN,  // Начало запроса на обновление
    STATE,  // Ответ на сообщение BEGIN с инфорацией по загрузке изображения: void
    ERROR,  // Сообщение содержит информацию об ошибке: void
    END,  // Запрос об окончании загрузки изображения: void
}
