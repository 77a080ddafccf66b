/*
 * Refreshes one colleague or business-contact entry by asking the fragment for a new model for the
 * stored agentId and assigning it at the given index. UpdateAgentFunction passes this invoke as
 * the per-item updater to findAndUpdateItems.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class UpdateAgentContactFunction(
    private val fragment: DefaultListContactsFragment<*>,
    private val agentId: String
) {
    suspend operator fun invoke(contact: IContactModel, index: Int) {

        // Any other contact type gives null, and so does a failed lookup; in both cases the slot
        // at index is left as it is.
        val updatedItem: IContactModel? = when {
            contact is BaseColleagueModel -> fragment.getColleagueModel(this.agentId)
            contact is BaseBusinessContactModel -> fragment.getBusinessContactModel(this.agentId)
            else -> null
        }

        if (updatedItem != null) {
            fragment.assignListItem(updatedItem, index)
        }
    }
}
