package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

/**
 * Создаёт модель нового обратившегося и добавляет в список обратившихся.
 * */
internal suspend fun DefaultListClientsFragment<*>.addClientModel(
    supportLineID: String,
    userId: String,
) {
    // Adds without checking for an existing item with the same id.
    synchronizedItemsList.add(createClientModel(supportLineID, userId))
}
