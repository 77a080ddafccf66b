package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.withContext

/**
 * Добавляяет обратившегося в список обратившихся, если это селектед линия
 * */
internal suspend fun DefaultListClientsFragment<*>.addClientIfSelected(
    supportLineID: String,
    userId: String,
) {
    // Clients of unselected lines are skipped; a null selected line skips every client.
    if (selectedLineModel?.id == supportLineID) {
        withContext(coroutineContext) {
            addClientModel(supportLineID, userId)
        }
    }
}
