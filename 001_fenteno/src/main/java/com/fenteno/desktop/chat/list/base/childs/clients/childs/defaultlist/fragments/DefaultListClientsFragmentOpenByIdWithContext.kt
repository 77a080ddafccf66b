package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

import kotlinx.coroutines.CoroutineScope

internal suspend fun DefaultListClientsFragment<*>.openByIdWithContext(
    scope: CoroutineScope,
    client: IClientUserModel,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    isFromNotification: Boolean
) {
    controller?.selectItem(client)
    val clientForShow = getClientForShow(client) as IChatEntity
    openChatExecutor?.callbackOpenChatByEntity(
        clientForShow,
        linkedMessageEvent,
        isFromNotification,
    )
    scope.delayOnMain(150)
    controller?.scrollToModel(list.indexOfFirst { it.id == client.id })
}
