package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

/**
 * Определяет, кто обрабатывает текущего обратившегося, если он состоит в данной линии, иначе добавляет его в список
 * */
internal suspend fun DefaultListClientsFragment<*>.nssAppointedUpdate(
    userId: String,
    supportLineID: String,
    agentId: String,
) {
    // Item ids join user and line ids with a hyphen, e.g. user u1 on line l2 gives u1-l2.
    val subscriptionId = "$userId-$supportLineID"
    findAndUpdateItems(
        predicate = { it.id == subscriptionId },
        doIfOneFound = { item, index ->
            setTreatmentIfAgent(agentId, item, index)
        },
        doIfNotFound = {
            addClientIfSelected(supportLineID, userId)
        },
    )
}
