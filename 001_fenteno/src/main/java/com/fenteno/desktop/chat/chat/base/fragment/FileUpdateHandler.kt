package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent

/**
 * Обрабатывает обновления файлов из события.
 * Для каждой пары (fileId, статус) находит элементы с этим id и обновляет их через updateFileItem.
 */
internal suspend fun BaseChatFragment<*>.handleFileUpdates(event: FileUpdateEvent) {
    // Each pair updates every item whose id matches. A null status takes the branch with no
    // status.
    event.updateList.forEach { (fileId, newFileProcessStatus) ->
        findAndUpdateItems(
            predicate = { it.id == fileId },
            transform = { message, position -> updateFileItem(fileId, newFileProcessStatus, message, position) }
        )
    }
}
