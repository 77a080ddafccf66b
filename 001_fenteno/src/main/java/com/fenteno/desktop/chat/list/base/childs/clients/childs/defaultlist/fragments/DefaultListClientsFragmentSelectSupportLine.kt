package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel

suspend fun DefaultListClientsFragment<*>.loadSupportLine(supportLine: ProvidedSupportLineModel): ProvidedSupportLineModel? {
    return ProvidedSupportLineModel(supportLineInteractor.getProvidedSupportLine(supportLine.id))
}
