/*
 * Builds contact-list models for every colleague the interactor returns, keeping the interactor's
 * order. Each entity goes through getColleagueModel, and no status is set here. An entity whose
 * model fails with EntityNotCreatedException is logged and skipped, so the returned list may be
 * shorter than the source list.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

internal suspend fun ListContactsSearchableFragment.loadColleagues(
    birthdayNotificationsDays: Int,
): List<IContactModel> {
    val contactModels = mutableListOf<IContactModel>()

    contactsInteractor.getColleagues().forEach { colleagueEntity ->
        val contactModel = try {
            getColleagueModel(
                agentID = colleagueEntity.id,
                birthdayNotificationsDays = birthdayNotificationsDays,
                entity = colleagueEntity,
            )
        } catch (exception: EntityNotCreatedException) {
            logService.warning(
                this::class.java.getShortClassName(),
                "Can't create colleague entity with id = ${colleagueEntity.id}",
            )
            null
        }

        // A null from the catch branch adds nothing to the list.
        contactModel?.let(contactModels::add)
    }

    return contactModels
}
