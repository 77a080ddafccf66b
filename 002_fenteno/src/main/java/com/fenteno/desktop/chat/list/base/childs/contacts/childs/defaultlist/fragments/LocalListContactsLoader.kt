/*
 * Loads local contacts as three background async jobs on the given scope and
 * fragment.bgDispatcher: colleagues, business contacts and conferences. All three start before any
 * is awaited, so they overlap. Results are appended to the caller's list in that fixed order. Each
 * await is guarded separately, so a failed stage is logged and skipped while the others still
 * contribute. Cancellation is rethrown.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class LocalListContactsLoader(
    private val fragment: DefaultListContactsFragment<*>,
    private val newContacts: ArrayList<IContactModel>
) {
    suspend operator fun invoke(scope: CoroutineScope): ArrayList<IContactModel> {
        // Read once and shared by the colleague and business-contact stages.
        val birthdayNotificationsDays = fragment.preferenceInteractor.getBirthdayNotificationsDays()

        // stage 1
        val colleagues = scope.async (fragment.bgDispatcher) {
            val out = mutableListOf<IContactModel>()
            fragment.contactsInteractor.getColleagues().forEach {
                // A colleague whose model can't be created is logged and skipped, so one bad entry
                // doesn't drop the stage.
                try {
                    val model =
                        fragment.getColleagueModel(it.id, birthdayNotificationsDays, it)

                    model.pinPosition = it.pinnedPosition
                    out.add(model)
                } catch (e: EntityNotCreatedException) {
                    fragment.logService.warning(
                        fragment.javaClass.getShortClassName(),
                        "Can't create colleague entity with id = ${it.id}"
                    )
                }
            }
            return@async out
        }


        // stage 2
        val businessContacts = scope.async(fragment.bgDispatcher) {
            getLocalBusinessContacts(fragment, birthdayNotificationsDays)
        }

        // stage 3 (Conferences)
        val conferences = scope.async (fragment.bgDispatcher) {
            getLocalConferences(fragment)
        }

        // Await order fixes list order: colleagues, then business contacts, then conferences,
        // whichever job finishes first.
        try {
            newContacts.addAll(colleagues.await())
        } catch (e: Exception) {
            // CancellationException is an Exception, so without this rethrow a cancelled load
            // would be swallowed as a warning.
            if (e is CancellationException) throw e
            fragment.logService.warning(
                fragment.javaClass.getShortClassName(),
                "error from waiting colleagues await ${e.message}"
            )
        }

        try {
            newContacts.addAll(businessContacts.await())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            fragment.logService.warning(
                fragment.javaClass.getShortClassName(),
                "error from waiting businessContacts await ${e.message}"
            )
        }

        try {
            newContacts.addAll(conferences.await())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            fragment.logService.warning(
                fragment.javaClass.getShortClassName(),
                "error from waiting conferences await ${e.message}"
            )
        }

        // Returns the constructor's list itself, with any earlier content kept and new items
        // appended.
        return newContacts
    }
}
