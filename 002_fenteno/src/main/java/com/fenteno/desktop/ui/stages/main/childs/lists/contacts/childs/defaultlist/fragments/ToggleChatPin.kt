/*
 * Toggles a chat's pin state, using the interactor's stored pin position to decide the direction
 * and the contact type to choose a pin type. Unpinning also clears the position on matching list
 * items at once. A missing entity is reported as a notice.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.core.interfaces.IContactModel

import javafx.application.Platform
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.toggleChatPin(item: IContactModel) {
    try {
        val chatId = item.id
        val pinPosition = contactsInteractor.getPinPosition(chatId)
        // A null position means not pinned, so this call pins; any position, even 0, unpins.
        val shouldPin = pinPosition == null

        // Types not listed get a null pin type, which is still passed to setPinChat.
        val pinType = when (item.type) {
            IContactModel.Type.COLLEAGUE,
            IContactModel.Type.COLLEAGUE_CLOUD,
            IContactModel.Type.BUSINESS,
            IContactModel.Type.BUSINESS_CLOUD -> PinType.P2P
            IContactModel.Type.CONFERENCE -> PinType.GROUP
            else -> null
        }

        if (shouldPin) {
            contactsInteractor.setPinChat(true, chatId, pinType)
        } else {
            contactsInteractor.setPinChat(false, chatId, pinType)
            // Each matching item is copied, its pin cleared, and the copy assigned back at its
            // index.
            findAndUpdateItems( condition = { it.id == chatId}, updateAction = { value, id ->
                val itemWithoutPin = value.copy() as IContactModel
                itemWithoutPin.pinPosition = null
                assignListItem(itemWithoutPin, id)
            })
        }
    } catch (e: EntityNotCreatedException) {
        // runLater puts the notice on the JavaFX application thread.
        Platform.runLater {
            (controller as DefaultListContactsController?)?.showNotify(tr("list_notify.add_to_list"))
        }
    }
}
