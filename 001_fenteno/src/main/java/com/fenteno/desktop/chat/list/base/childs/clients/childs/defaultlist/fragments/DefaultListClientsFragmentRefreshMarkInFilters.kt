package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel

suspend fun DefaultListClientsFragment<*>.isSupportLineUnread(supportLine: ProvidedSupportLineModel): Boolean {
    return supportLineInteractor.getClientsUnreadCountersFromSupportLine(supportLine.id) > 0
}
