/*
 * Builds list models for every colleague, keeping the source order. A colleague whose model throws
 * EntityNotCreatedException is logged by id and left out, so the returned list can be shorter than
 * the source.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.getColleagueModels(): MutableList<IContactModel> {
    val destination = mutableListOf<IContactModel>()

    contactsInteractor.colleagues.forEach {
        try {
            destination.add(
                getColleagueModel(it.id, it)
            )
        } catch (exception: EntityNotCreatedException) {
            LogUtils.warning(
                javaClass.getShortClassName(),
                "Can't create colleague entity with id = ${it.id}"
            )
        }
    }

    // An empty colleague list gives an empty, still mutable list.
    return destination
}
