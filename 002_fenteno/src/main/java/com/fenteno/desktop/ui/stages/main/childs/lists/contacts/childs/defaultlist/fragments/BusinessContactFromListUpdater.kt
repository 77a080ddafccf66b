/*
 * Updates one business contact's row in the contacts list, then rebuilds the last message of each
 * conference whose last message this contact wrote. Callers pass the row index. The model returned
 * by copy() gets a presence status and is written back at that index. The fragment's synchronized
 * list is then filtered for conference models whose last message author equals contactId. Each
 * match gets a freshly built last message from the fragment's interactor and fabric, and is
 * assigned back.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

@Suppress("UNCHECKED_CAST")
internal class BusinessContactFromListUpdater(
    private val model: IContactModel,
    private val fragment: DefaultListContactsFragment<*>,
    private val businessContact: BusinessContactEntity,
    private val contactId: String
) {
    suspend operator fun invoke(index: Int) {
        val updatedModel = model.copy() as IContactModel

        // The agent's session status is shown only while the chat state is NORMAL; any other state
        // displays as OFFLINE.
        val xmppStatus = if (businessContact.chatState == BusinessContactChatState.NORMAL)
            businessContact.agentEntity.sessionInfoEntity.getXmppStatus()
        else
            XmppStatus.OFFLINE

        (updatedModel as? BaseBusinessContactModel)?.status = xmppStatus

        // If the copy is not a BaseBusinessContactModel, the status step is skipped, but the copy
        // is still written at index.
        fragment.assignListItem(updatedModel, index)

        // обновляем последнее сообщение в конференциях, где его автор — этот сотрудник
        val agentLastMessageInConferences = fragment.synchronizedItemsList.filtered { contact ->
            if (contact is BaseConferenceModel) {
                contact.lastMessageModel?.authorID == contactId
            } else {
                false
            }
        }

        // With no matching conferences, the method ends after the single row update.
        if (agentLastMessageInConferences.isEmpty()) {
            return
        }

        agentLastMessageInConferences.forEach { contact ->
            val copy = contact.copy() as IContactModel
            // The conference is looked up by id and its stored last message is rebuilt as a
            // CONFERENCE-type last message model.
            val lastMessageModel = fragment.lastMessageModelFabric.createLastMessage(
                fragment.contactsInteractor.getConferenceLastMessage(
                    fragment.contactsInteractor.getConference(contact.id)
                ), ChatContactType.CONFERENCE
            )
            copy.lastMessageModel = lastMessageModel

            // This uses the overload without an index, because the matched conferences' positions
            // are not tracked here.
            fragment.assignListItem(copy)
        }
    }
}
