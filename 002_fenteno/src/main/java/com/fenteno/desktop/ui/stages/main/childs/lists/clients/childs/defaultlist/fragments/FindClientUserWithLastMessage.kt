/*
 * Returns a copy of a listed client user that carries its freshly fetched last message.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal suspend fun findClientUserWithLastMessage(
    fragment: DefaultListClientsFragment<*>,
    itemId: String
): IClientUserModel? {
    // Yields null when no item has this id or that item is not a ClientUserModel.
    val clientModel = fragment.getSynchronizedItemsList()
        .firstOrNull { it.id == itemId && it is ClientUserModel } ?: return null
    val lastMessageModelFabric = fragment.lastMessageModelFabric
    val supportLineModel = fragment.supportLineInteractor.getProvidedSupportLine(clientModel.supportLineID)
    val supportUserID = "${clientModel.userID}-${clientModel.supportLineID}"
    val lastMessage = fragment.supportLineInteractor.getClientUserLastMessage(
        supportLineModel,
        supportUserID
    )
    val lastMessageModel = lastMessageModelFabric.createLastMessage(lastMessage, ChatContactType.CLIENT_USER)
    // Notifications do not count as user activity
    if ((clientModel.hasOpenedTreatment || clientModel.isFavorite)
            && lastMessageModel.type != ChatMessageType.NOTIFICATION) {
        // Sets the time on the found model itself, before the copy is taken.
        clientModel.setLastActiveTime(lastMessageModel.dateTimeMillis.get())
    }
    val result = clientModel.copy() as IClientUserModel
    // Only the copy, which the caller receives, gets the last message.
    result.setLastMessageModel(lastMessageModel)
    return result
}
