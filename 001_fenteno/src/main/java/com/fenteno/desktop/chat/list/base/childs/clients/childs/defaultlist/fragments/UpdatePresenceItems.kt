/*
 * Writes an agent's new XMPP status into the client list: items whose userID equals agentId are
 * copied, given the status and stored at their index, and the selected item's presence view is
 * refreshed when it matched.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.updatePresenceItems(agentId: String, agentXmppStatus: XmppStatus) {
    findAndUpdateItems({ it.userID == agentId }, { model, index ->
        val clientListModel = model.copy() as IClientUserModel
        clientListModel.status = agentXmppStatus
        assignListItem(clientListModel, index)

        if (model == selectedItem) {

            selectedItem?.let {
                withContext(coroutineContext) {
                    updatePresenceSelected(it)
                }

            }
        }
    })
}
