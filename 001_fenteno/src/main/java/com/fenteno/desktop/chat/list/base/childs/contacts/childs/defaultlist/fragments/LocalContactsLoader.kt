/*
 * Loads colleagues, business contacts and local conferences as three concurrent tasks on the
 * fragment's background dispatcher, then appends them to newContacts in that order. Each result is
 * awaited in its own try block. An exception from one is logged, and the remaining results are
 * still awaited and added. The list passed in is the one returned, so anything it held beforehand
 * stays at its front.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.getLocalConferences

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadLocalContacts(fragment: DefaultListContactsFragment<*>, newContacts: ArrayList<IContactModel>): ArrayList<IContactModel> {

    val colleagues = async(fragment.bgDispatcher) {
        val colleagues = ArrayList<IContactModel>()
        fragment.contactsInteractor.getColleagues().forEach {
            try {
                // Birthday notification days are read again for each colleague rather than once
                // per load.
                val colleagueModel = fragment.getColleagueModel(it.id, fragment.preferenceInteractor.getBirthdayNotificationsDays(), it)
                colleagueModel.pinPosition = it.pinnedPosition
                colleagues.add(colleagueModel)
            } catch (e: EntityNotCreatedException) {
                fragment.logService.warning(fragment::class.java.getShortClassName(), "Can't create colleague entity with id = " + it.id)
            }
        }
        return@async colleagues
    }

    val businessContacts = async(fragment.bgDispatcher) {
        fragment.loadBusinessContacts()
    }


    val conferences = async(fragment.bgDispatcher) {
        fragment.getLocalConferences()
    }

    try {
        newContacts.addAll(colleagues.await())
    } catch (e: Exception) {
        // Cancellation is rethrown rather than logged, so cancelling the scope stops the load
        // instead of being treated as one failed source.
        if (e is CancellationException) throw e
        fragment.logService.warning(fragment::class.java.getShortClassName(), "error from waiting colleagues await ${e.message}")
    }
    try {
        newContacts.addAll(businessContacts.await())
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        fragment.logService.warning(fragment::class.java.getShortClassName(), "error from waiting businessContacts await ${e.message}")
    }
    try {
        newContacts.addAll(conferences.await())
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        fragment.logService.warning(fragment::class.java.getShortClassName(), "error from waiting conferences await ${e.message}")
    }
    // If all three sources fail, the caller gets its list back unchanged.
    return newContacts
}
