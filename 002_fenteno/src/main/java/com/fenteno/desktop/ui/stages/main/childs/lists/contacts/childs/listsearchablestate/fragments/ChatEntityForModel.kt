/*
 * Resolves a row of the searchable contacts list to its chat entity by checking the model's
 * concrete type. Colleague, business contact and conference rows are looked up by id through
 * contactsInteractor. Cloud colleague and cloud business contact rows are read from
 * cloudContactsEntities by id.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.BusinessContactSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudBusinessContactSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudColleagueSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ColleagueSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ConferenceSearchableModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal fun ListContactsSearchableFragment.findChatEntity(model: IContactModel): IChatEntity? = when (model) {
    is ColleagueSearchableModel -> contactsInteractor.getColleague(model.id)
    is BusinessContactSearchableModel -> contactsInteractor.getBusinessContact(model.id)
    is ConferenceSearchableModel -> contactsInteractor.getConference(model.id)
    is CloudColleagueSearchItem -> cloudContactsEntities[model.id]
    is CloudBusinessContactSearchItem -> cloudContactsEntities[model.id]
    else -> {
        // Any model type not matched above yields null, so callers must handle a missing entity.
        null
    }
}
