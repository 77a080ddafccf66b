/*
 * Private suspend extensions on DefaultListContactsFragment that keep list entries current: adding
 * or replacing a business contact, renaming a conference, and scrolling to a model.
 * addBusinessContact loads the contact through contactsInteractor, sets its status, swaps out any
 * entry with the same id, and then runs selectAddedContact once the list update is done.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseBusinessContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

import kotlinx.coroutines.withContext

private suspend fun DefaultListContactsFragment<*>.addBusinessContact(businessContactId: String) {
    val businessContact = contactsInteractor.getBusinessContact(businessContactId)
    val addedModel = getBusinessContactModel(businessContactId)
    // Only a NORMAL chat state uses the agent's session status; any other state shows OFFLINE.
    val xmppStatus = if(businessContact.chatState == BusinessContactChatState.NORMAL)
        businessContact.agentEntity.sessionInfoEntity.getXmppStatus()
    else
        XmppStatus.OFFLINE
    if(addedModel is BaseBusinessContactModel)
        addedModel.setStatus(xmppStatus)

    val itemBefore = synchronizedItemsList.find { it.id == businessContactId }
    // An equal existing entry means nothing changed, so the list is left alone.
    if(itemBefore == addedModel)
        return
    // The old entry with this id is removed first so the id appears once.
    itemBefore?.let {
        removeItems(listOf(itemBefore))
    }
    if(isActiveContactsList())
        updateItems(
            listOf(addedModel)
        ) {
            // The callback returns to this coroutine's context to select the contact.
            withContext(coroutineContext) {
                selectAddedContact(businessContactId, addedModel)
            }
        }
}

private suspend fun DefaultListContactsFragment<*>.selectAddedContact(
    businessContactId: String,
    addedModel: IContactModel
) {
    // When another item is selected, the new model is selected only if the navigator's current
    // chat is this contact.
    if ((getSelectedItem() as? IContactModel)?.id != businessContactId) {
        val currentChat = navigator.getCurrentChat()
        if (currentChat?.isCurrentChat(businessContactId) == true) {
            selectContact(addedModel)
        }
    } else
        selectContact(addedModel)
    // Filters refresh in both branches.
    refreshFilters()
    refreshUnreadMarkInFilters()
}

private suspend fun DefaultListContactsFragment<*>.changeConferenceName(
    conferenceID: String,
    conferenceReplicaEntity: MessageEntity,
    newConferenceName: String
) {
    findAndUpdateItems({it.id == conferenceID}) { contact, index ->
        val newContact = contact.copy() as IContactModel
        newContact.title = newConferenceName
        assignListItem(newContact, index)
        onReceivedConferenceReplicaMessage(conferenceReplicaEntity, conferenceID)
    }
}

/**
 * Does nothing unless the controller is a DefaultListContactsController.
 */
private fun DefaultListContactsFragment<*>.scrollToConferenceModel(model: IContactModel) {
    (getController() as? DefaultListContactsController)?.scrollToModel(model)
}
