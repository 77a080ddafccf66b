/*
 * Builds contact models for the conferences returned by the fragment's contactsInteractor, copying
 * each entity's pinned position onto the model made by getConferenceModel.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

suspend fun DefaultListContactsFragment<*>.getLocalConferences(): List<IContactModel> {
    val conferences = contactsInteractor.getConferences()
    return conferences.mapNotNull {
        try {
            val model = getConferenceModel(it.id, entity = it)
            model.pinPosition = it.pinnedPosition
            model
        } catch (e: EntityNotCreatedException) {
            LogUtils.warning(javaClass.getShortClassName(), "Can't create conference entity with id = ${it.id}")
            null
        }
    }
}
