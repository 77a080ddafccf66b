package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel

suspend fun DefaultListClientsFragment<*>.applyLastMessageToListItem(itemId: String, doAfterUpdate: (suspend () -> Unit)?) {
    // The last message is looked up by the key "userID-supportLineID", e.g. "15-3". doAfterUpdate
    // runs whether the item was updated or has disappeared.
    findAndUpdateItems(
        predicate = { item ->
            item.id == itemId && item is ClientUserModel
        },
        doIfOneFound = { item, index ->
            val clientUserModel = item
            val supportLine = supportLineInteractor.getProvidedSupportLine(clientUserModel.supportLineID)
            val lastMessage = supportLineInteractor.getClientUserLastMessage(supportLine, "${clientUserModel.userID}-${clientUserModel.supportLineID}")
            val lastMessageItemModel = lastMessageModelFabric.createLastMessage(lastMessage, ChatContactType.CLIENT_USER)

            if (lastMessageItemModel != null && (clientUserModel.hasOpenedTreatment || clientUserModel.isFavorite) && lastMessageItemModel.type != ChatMessageType.NOTIFICATION) {
                // Only items with an opened treatment or marked favorite take the message time as
                // last activity, and notifications never move it. This is set on the existing item
                // before copy().
                clientUserModel.lastActiveTime = lastMessageItemModel.dateTimeMillis.get()
            }

            val newItem = item.copy() as IClientUserModel

            newItem.lastMessageModel = lastMessageItemModel
            // The badge follows the stored counter: a read chat's is reset before its listeners hear of the read.
            newItem.unreadCounter = getContactUnreadCount(newItem)
            assignListItem(newItem, index)


            doAfterUpdate?.invoke()
        },
        doIfNotFound = {
            doAfterUpdate?.invoke()
        }
    )
}
