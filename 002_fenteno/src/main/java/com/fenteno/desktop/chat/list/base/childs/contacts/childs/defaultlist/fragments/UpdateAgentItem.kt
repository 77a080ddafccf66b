/*
 * Rebuilds one contact-list row for an agent id, picking the colleague or business-contact builder
 * by the old contact's runtime type and assigning the new model at the index.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel

private suspend fun DefaultListContactsFragment<*>.updateAgentItem(agentId: String, contact: IContactModel, index: Int) {
    val contactModel: IContactModel? = when (contact) {
        is BaseColleagueModel -> getColleagueModel(agentId, preferenceInteractor.getBirthdayNotificationsDays())
        is BaseBusinessContactModel ->
            getBusinessContactModel(agentId, preferenceInteractor.getBirthdayNotificationsDays())
        else -> null
    }

    // Other contact types give null, leaving that row unchanged.
    contactModel?.let {
        assignListItem(it, index)
    }
}
