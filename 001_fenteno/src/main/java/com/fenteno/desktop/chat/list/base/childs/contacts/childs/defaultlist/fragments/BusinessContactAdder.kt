/*
 * Adds or refreshes one business contact in the fragment's list. It builds a model, sets its
 * status from the agent session, replaces any item with the same id, and pushes the model through
 * updateItems. When the active contacts list is shown, the new contact is also selected in the
 * callback that updateItems receives.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import kotlinx.coroutines.withContext

suspend fun DefaultListContactsFragment<*>.addBusinessContact(businessContactId: String) {

    val entity = contactsInteractor.getBusinessContact(businessContactId)
    val addedModel = getBusinessContactModel(businessContactId, preferenceInteractor.getBirthdayNotificationsDays())

    // Any chat state other than NORMAL shows the contact as OFFLINE, whatever its session reports.
    val xmppStatus = if (entity.chatState == BusinessContactChatState.NORMAL) entity.agentEntity.sessionInfoEntity.getXmppStatus() else XmppStatus.OFFLINE

    if (addedModel is BaseBusinessContactModel) {
        addedModel.status = xmppStatus
    }

    val oldModel = synchronizedItemsList.find { it.id == businessContactId }

    // If an equal model is already listed, nothing is removed or redrawn.
    if (oldModel == addedModel) {
        return
    }

    // The old item is dropped first, so the list never holds two items with this id.
    if (oldModel != null) {
        removeItems(listOf(oldModel))
    }

    if (isActiveContactsList) {
        return updateItems(listOf(addedModel)) {
            withContext(coroutineContext) {
                selectAddedBusinessContact(businessContactId, addedModel)
            }
        }
    } else {
        updateItems(listOf(addedModel)) {}
    }
}
