/*
 * Rebuilds every list entry whose userID equals agentID from its support line's current user and
 * last message, then pushes each through updateItems.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ClientUserModel

private suspend fun DefaultListClientsFragment<*, *>.updateAgentItems(agentID: String) {
    // Read once, so every rebuilt model gets the same birthday day count.
    val daysForBirthdaySetting = preferenceInteractor.birthdayNotificationsDays
    // Each matching item is rebuilt and pushed to the list on its own
    synchronizedItemsList.filtered { it.userID == agentID }?.forEach {
        val supportLine = supportLineInteractor.getProvidedSupportLine(it.supportLineID)
        val lastMessageModel = supportLineInteractor.getClientUserLastMessage(
            supportLine,
            "${it.userID}-${it.supportLineID}"
        )
        val lastMessageViewModel = lastMessageModelFabric.createLastMessage(
            lastMessageModel,
            ChatContactType.CLIENT_USER
        )
        val userModel = ClientUserModel(
            supportLineInteractor.getClientUserByAgentID(
                supportLineID = it.supportLineID,
                agentID = agentID
            ),
            daysForBirthdaySetting,
            lastMessageViewModel
        )
        // The last message is set again only when the old entry's last message came from this
        // agent.
        if (it.lastMessageModel?.authorID == agentID) {
            userModel.lastMessageModel = lastMessageViewModel
        }
        updateItems(listOf(userModel))
    }
}
