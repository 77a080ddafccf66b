/*
 * Refreshes each list item whose userID matches the agent, rebuilding it from the support line
 * interactor and passing it to updateItems as a one-element list, so there is one update call per
 * item. The last message comes from the support line by a chat key and is turned into a model that
 * may be null.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel

internal suspend fun DefaultListClientsFragment<*>.updateAgentItems(agentId: String) {
    val itemsOfThisAgent = synchronizedItemsList.filtered { it.userID == agentId }
    // If filtered returns null, nothing is updated.
    itemsOfThisAgent?.forEach {
        val supportLineID = it.supportLineID
        val supportLine = supportLineInteractor.getProvidedSupportLine(supportLineID)
        // The key joins the two IDs with a hyphen, e.g. user a1 on line s2 gives a1-s2.
        val clientChatHashID = it.userID + "-" + it.supportLineID
        val clientUserLastMessage = supportLineInteractor.getClientUserLastMessage(supportLine, clientChatHashID)
        val lastMessageModel: LastMessageModel? = lastMessageModelFabric.createLastMessage(clientUserLastMessage, ChatContactType.CLIENT_USER)
        updateItems(
            listOf(
                clientUserModelFactory.createClientUserModel(
                    supportLineInteractor.getClientUserByAgentID(
                        it.supportLineID,
                        agentId
                    )
                ).apply {
                    // Only carry over the fresh last message if the agent wrote the current one
                    if (it.lastMessageModel?.authorID == agentId) {
                        this.lastMessageModel = lastMessageModel
                    }
                }
            )
        )
    }
}
