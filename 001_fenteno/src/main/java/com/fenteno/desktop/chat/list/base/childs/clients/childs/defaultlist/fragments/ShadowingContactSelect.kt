/*
 * Applies a shadowing change to the selection: active states may add and select the contact, and
 * the placeholder is then reinstalled in every case.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.core.data.enums.ClientShadowing

fun DefaultListClientsFragment<*>.selectShadowingContact(shadowingState: ClientShadowing, supportLineID: String, newModel: IClientUserModel) {
    if (shadowingState !in arrayOf(ClientShadowing.NONE, ClientShadowing.UNKNOWN)) {
        // The contact is added only when the selected line matches.
        if (selectedLineModel?.id == supportLineID) synchronizedItemsList.add(newModel)
        if (navigator.isShowingChat(newModel.id)) selectContact(newModel)
    }
    installPlaceHolder()
}
