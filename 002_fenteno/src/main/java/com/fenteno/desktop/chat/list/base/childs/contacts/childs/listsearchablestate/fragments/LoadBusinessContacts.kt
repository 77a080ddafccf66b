/*
 * Builds contact-list models for every business contact the interactor reports as not hidden, in
 * the order the interactor returns them. Each entity goes through getBusinessContactModel, and the
 * resulting model then gets a presence status. A contact whose model can't be created is logged
 * and left out, so one bad entity never stops the rest from loading.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

internal suspend fun ListContactsSearchableFragment.loadBusinessContacts(
    birthdayNotificationsDays: Int,
): List<IContactModel> {
    val contactModels = mutableListOf<IContactModel>()

    contactsInteractor.getNotHiddenBusinessContacts().forEach { businessContactEntity ->
        val contactModel = try {
            val contactModel = getBusinessContactModel(
                id = businessContactEntity.id,
                birthdayNotificationDays = birthdayNotificationsDays,
                baseBusinessContactEntity = businessContactEntity,
            )

            // The agent's session status is used only when the chat state is NORMAL; any other
            // chat state shows the contact as offline.
            val xmppStatus = if (businessContactEntity.chatState == BusinessContactChatState.NORMAL)
                businessContactEntity.agentEntity.sessionInfoEntity.getXmppStatus() else XmppStatus.OFFLINE

            // Only BaseBusinessContactModel instances take the status; other IContactModel results
            // keep whatever status they already had.
            if (contactModel is BaseBusinessContactModel) {
                contactModel.setStatus(xmppStatus)
            }

            contactModel
        } catch (exception: EntityNotCreatedException) {
            logService.warning(
                this::class.java.getShortClassName(),
                "Can't create business contact entity with id = ${businessContactEntity.id}",
            )
            // Returning null makes the add step below skip this contact.
            null
        }

        contactModel?.let(contactModels::add)
    }

    return contactModels
}
