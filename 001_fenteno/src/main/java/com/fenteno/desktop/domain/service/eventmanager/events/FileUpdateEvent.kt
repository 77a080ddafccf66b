package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.core.data.enums.FileProcessStatus

/**
 * Исходящее событие
 * Оповещение об изменении статуса файловых вложений
 *  [chatId] контакт или конференция, в которых находится привязка файлового вложения
 *  [updateList] Список изменений статуса
 *  [updateSource] метод изменения статуса файла
 */
class FileUpdateEvent(
    val chatId: String,
    val updateList: List<Pair<String, FileProcessStatus?>>,
    val updateSource: UpdateSource
) : BaseAppEvent()
