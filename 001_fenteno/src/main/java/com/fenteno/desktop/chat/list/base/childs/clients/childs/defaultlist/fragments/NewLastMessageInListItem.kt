/*
 * Builds a fresh list entry carrying a client user's latest message and possibly updates the
 * stored item's activity time.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel

internal suspend fun DefaultListClientsFragment<*>.newLastMessageInListItem(itemId: String): IClientUserModel? {
    // Returns null unless a ClientUserModel with this id is in the list.
    val item = synchronizedItemsList.firstOrNull { it.id == itemId && it is ClientUserModel } ?: return null
    val fabric = lastMessageModelFabric
    // The message key joins userID and supportLineID with a dash, for example "42-7".
    val newMessage = supportLineInteractor.getClientUserLastMessage(supportLineInteractor.getProvidedSupportLine(item.supportLineID), item.userID + "-" + item.supportLineID)

    val message = fabric.createLastMessage(newMessage, ChatContactType.CLIENT_USER)
    // Only opened-treatment or favorite items move their lastActiveTime, and notifications never
    // do.
    if (message != null && (item.hasOpenedTreatment || item.isFavorite) && message.type != ChatMessageType.NOTIFICATION) {
        // This writes to the list item itself, not the returned copy.
        item.lastActiveTime = message.dateTimeMillis.get()
    }

    // The new message goes on the copy() result, not on the list item.
    return (item.copy() as IClientUserModel).apply { lastMessageModel = message }
}
