package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.interfaces

/**
 * Implemented by a client list that can be filtered by support line.
 */
interface ISelectableFilterClients {
    /**
     * Идентификатор выбранной линии поддержки или null, если линия не выбрана
     */
    val selectedLineID: String?

    /**
     * Обновить список клиентов по фильтру
     */
    suspend fun setSelectedLineID(supportLineId: String, doAfterUpdateClients: (() -> Unit)? = null)
}
