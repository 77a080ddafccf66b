package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

/**
 * Ставит в обратившихся поле находится на обработке в значение true, если статус назначенный обрабатывает агент,
 * [nssAppointedUpdate]
 * */
internal suspend fun DefaultListClientsFragment<*>.setTreatmentIfAgent(
    agentId: String,
    item: IClientUserModel,
    index: Int,
) {
    // Only an assignment to the current user marks the item; other agents leave it unchanged.
    if (agentId == currentUserRepository.currentUserID) {
        setTreatmentState(item, true, index)
    }
}
