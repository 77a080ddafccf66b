/*
 * Computes a new last-message model for a contact list item and writes it back through
 * findAndUpdateItems. The lookup depends on the model type: colleague and business models use the
 * peer-to-peer lookup by id, while a conference model first resolves its conference object and
 * then that conference's last message. The update goes onto a copy of the model, which
 * assignListItem places at the index found.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

// Refreshes the last message of the list item with the given id; doAfterUpdate runs whether or not an item was found.
internal suspend fun DefaultListContactsFragment<*>.findAndUpdateLastMessage(
    itemId: String, doAfterUpdate: (suspend () -> Unit)?
) = findAndUpdateItems(
    { it.id == itemId },
    { m: IContactModel, i: Int ->
        val lastMessage =
            when (m) {
                is BaseColleagueModel -> lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getP2PLastMessage(m.id), ChatContactType.COLLEAGUE
                )

                is BaseBusinessContactModel -> lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getP2PLastMessage(m.id), ChatContactType.BUSINESS
                )

                is BaseConferenceModel -> lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getConferenceLastMessage(
                        contactsInteractor.getConference(
                            m.id
                        )
                    ), ChatContactType.CONFERENCE
                )

                else -> null
            }
        // Any model type other than the three handled ones gives null here, so that item is left
        // as it is.
        if (lastMessage != null) {
            // The != check calls equals, so a message equal to the current one causes no list
            // reassignment.
            if (m.lastMessageModel != lastMessage) {
                val newItem = m.copy() as IContactModel
                newItem.lastMessageModel = lastMessage
                assignListItem(newItem, i)
            }
        }
        // This runs for every matched item, even when its message did not change.
        if (doAfterUpdate != null) {
            doAfterUpdate()
        }

    }, null, {
        // This last lambda passed to findAndUpdateItems also calls doAfterUpdate.
        if (doAfterUpdate != null) {
            doAfterUpdate()
        }
    })
