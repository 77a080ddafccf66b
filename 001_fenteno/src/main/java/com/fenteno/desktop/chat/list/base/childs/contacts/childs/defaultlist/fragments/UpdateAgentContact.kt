/*
 * Re-fetches an agent's contact model in the same kind as the current entry, passing the
 * birthday-notification day setting from preferences, and writes it into the list at the given
 * index.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel

internal suspend fun DefaultListContactsFragment<*>.updateAgentContact(agentId: String, model: IContactModel, index: Int) {
    val updated = when (model) {
        is BaseColleagueModel -> getColleagueModel(agentId, preferenceInteractor.getBirthdayNotificationsDays())
        is BaseBusinessContactModel -> getBusinessContactModel(agentId, preferenceInteractor.getBirthdayNotificationsDays())
        else -> null
    }
    // For any model that is neither a colleague nor a business contact, updated is null, so the
    // entry at index stays unchanged.
    updated?.let { assignListItem(it, index) }
}
