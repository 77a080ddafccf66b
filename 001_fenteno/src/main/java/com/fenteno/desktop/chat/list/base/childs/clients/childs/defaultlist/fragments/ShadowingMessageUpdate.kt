/*
 * Fetches a client for an agent line and converts it to a model, then hands list updating and
 * selection to the shared find-and-update routine.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.enums.ClientShadowing

suspend fun DefaultListClientsFragment<*>.updateShadowingMessage(userId: String, supportLineID: String, shadowingState: ClientShadowing) {
    // For example, user "u1" on line "l7" gives the id "u1-l7".
    val subscriptionId = "$userId-$supportLineID"
    val item = supportLineInteractor.getClientUserByAgentID(supportLineID, userId)
    val newModel = onGetClientUserModelFromEntity(item) ?: return
    findAndUpdateItems({ it.id == subscriptionId }, { model, index -> updateShadowingStateItem(model, index, shadowingState, newModel) }, null, { updateShadowingSelect(shadowingState, supportLineID, newModel) })
}
