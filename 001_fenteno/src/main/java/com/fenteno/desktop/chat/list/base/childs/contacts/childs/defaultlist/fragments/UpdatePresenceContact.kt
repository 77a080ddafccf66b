/*
 * Applies a presence change to one contact list entry. It copies the entry's model, sets the new
 * status on the copy, stores the copy at the given index, and then refreshes the selected context
 * menu for that agent within the current coroutine context. Colleague entries take the status as
 * given. Normal business contacts are looked up first so their chat state can override the status.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.refreshSelectedColleagueContextMenu
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.refreshSelectedBusinessContextMenu

import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.side.childs.models.BusinessContactNormalModel

import kotlinx.coroutines.withContext

internal suspend fun DefaultListContactsFragment<*>.updatePresenceContact(agentId: String, status: XmppStatus, model: IContactModel, index: Int) {
    // Models of any other type match no branch, so neither the list nor any context menu is
    // touched.
    when (model) {
        is BaseColleagueModel -> {
            val updated = (model.copy() as BaseColleagueModel).apply { this.status = status }
            assignListItem(updated, index)

            withContext(coroutineContext) {
                refreshSelectedColleagueContextMenu(agentId, updated)
            }
        }
        is BusinessContactNormalModel -> {
            val contact = contactsInteractor.getBusinessContact(agentId)
            // Business contacts outside the normal chat state are always shown offline
            val normalizedStatus = when (contact.chatState) {
                BusinessContactChatState.NORMAL -> status
                else -> XmppStatus.OFFLINE
            }

            val updated = (model.copy() as BusinessContactNormalModel).apply { this.status = normalizedStatus }
            assignListItem(updated, index)

            // The menu gets the updated copy, so it shows the normalized status rather than the
            // incoming one.
            withContext(coroutineContext) { refreshSelectedBusinessContextMenu(agentId, updated) }
        }
    }
}
