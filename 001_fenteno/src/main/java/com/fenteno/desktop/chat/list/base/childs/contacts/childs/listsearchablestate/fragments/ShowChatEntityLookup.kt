/*
 * Resolves a searchable contact model to its chat entity. Colleague, business contact and
 * conference models are fetched by id through contactsInteractor. Both cloud item kinds are read
 * by id from the same cloudContactsEntities collection.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.BusinessContactSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudBusinessContactSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudColleagueSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ColleagueSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ConferenceSearchableModel

suspend fun ListContactsSearchableFragment.showChatEntityLookup(model: IContactModel): IChatEntity? {
    // The first matching type check picks the source. A model that matches none of the five types
    // yields null. A cloud item's result is whatever cloudContactsEntities holds for its id.
    return when (model) {
        is ColleagueSearchableModel -> contactsInteractor.getColleague(model.id)
        is BusinessContactSearchableModel -> contactsInteractor.getBusinessContact(model.id)
        is ConferenceSearchableModel -> contactsInteractor.getConference(model.id)
        is CloudColleagueSearchItem -> cloudContactsEntities[model.id]
        is CloudBusinessContactSearchItem -> cloudContactsEntities[model.id]
        else -> null
    }
}
