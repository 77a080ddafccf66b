package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

suspend fun DefaultListClientsFragment<*>.onUnpinChat(chatId: String) {
    try {
        findAndUpdateItems({ it: IClientUserModel -> it.id == chatId }, { client, _ -> client.pinPosition = null })
    } catch (e: Exception) {
        logService.error("list", "Error in onUnpinChat: ${e.message}")
    }
}
