/*
 * Toggles a client's line pin: no pin position means pin, and an existing one means unpin. Cloud
 * search results get a notice instead.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.pinClient(contact: IClientUserModel) {
    if (contact is CloudClientSearchItem) {
        withContext(Dispatchers.JavaFx) {
            pinCloudClientOnUi()
        }
        return
    }

    val contactId = contact.id
    val pinPosition = clientUserChatInteractor.getPinPosition(contactId)
    // For example, a null position gives true and pins the chat, while a position of 2 gives false
    // and unpins it.
    val setPin = pinPosition == null

    if (setPin) {
        clientUserChatInteractor.setPinChat(setPin, contactId, PinType.LINE)
    } else {
        clientUserChatInteractor.setPinChat(setPin, contactId, PinType.LINE)
        // Only unpinning updates matching list items in place, clearing their pinPosition.
        findAndUpdateItems({ it.id == contactId }, pinUpdateHandler())
    }
}

/** A cloud search result is not in the list yet: it has to be added before it can be pinned. */
private fun DefaultListClientsFragment<*>.pinCloudClientOnUi() {
    controller?.showNotify(localeService.tr("list_notify.add_to_list"))
}

/**
 * Ignores the index and clears the pin position of each item it receives.
 */
private fun pinUpdateHandler(): suspend (IClientUserModel, Int) -> Unit = { client, _ -> client.pinPosition = null }
