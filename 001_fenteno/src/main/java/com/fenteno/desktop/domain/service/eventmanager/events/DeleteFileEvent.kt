package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Исходящее событие
 * Оповещение об удалении файла
 *  [contactId] CallId или MessageId, в зависимости от контекста
 */
class DeleteFileEvent(
    val contactId: String
) : BaseAppEvent()
