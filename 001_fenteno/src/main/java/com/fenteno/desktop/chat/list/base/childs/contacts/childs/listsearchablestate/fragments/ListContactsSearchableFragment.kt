package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ListContactsSearchableFragment :
    TelegramListSearchableSocketContactsField<ListContactsSearchableState, ListContactsSearchableModel>(),
    SingleStateFeature<List<IContactModel>> {

    /**
     * Loads colleagues, business contacts and conferences in parallel and appends them
     * to [newContacts], each followed by its section header.
     */
    private suspend fun CoroutineScope.loadLocalContacts(newContacts: ArrayList<IContactModel>): ArrayList<IContactModel> {
        // All three loads start here, before any await, so they run in parallel on bgDispatcher.
        val colleaguesDeferred = async(bgDispatcher) {
            contactsInteractor.getColleagues().mapNotNull {
                // Only EntityNotCreatedException is caught per item: that item is dropped by
                // mapNotNull and the rest of the section is kept. Any other exception fails the
                // whole deferred and is handled at its await.
                try {
                    getColleagueModel(it.id, it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        getShortClassName(this@ListContactsSearchableFragment::class.java),
                        "Can't create colleague entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        val businessContactsDeferred = async(bgDispatcher) {
            contactsInteractor.getBusinessContacts().mapNotNull {
                try {
                    getBusinessContactModel(it.id, it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        getShortClassName(this@ListContactsSearchableFragment::class.java),
                        "Can't create business contact entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        val conferencesDeferred = async(bgDispatcher) {
            contactsInteractor.getConferences().mapNotNull {
                try {
                    getConferenceModel(it.id, it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        getShortClassName(this@ListContactsSearchableFragment::class.java),
                        "Can't create conference entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        // Awaited in a fixed order, so the list order never depends on which load finishes first.
        // A failed section is logged and left empty, while the later sections and every header are
        // still appended.
        try {
            newContacts.addAll(colleaguesDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                getShortClassName(this@ListContactsSearchableFragment::class.java),
                "error from waiting colleagues await ${e.message}"
            )
        }
        //mycompany
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.company"),
                IContactModel.Type.SECTION_MYCOMPANY_HEADER
            )
        )

        try {
            newContacts.addAll(businessContactsDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                getShortClassName(this@ListContactsSearchableFragment::class.java),
                "error from waiting businessContacts await ${e.message}"
            )
        }

        //other company
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.other_company"),
                IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
            )
        )

        try {
            newContacts.addAll(conferencesDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                getShortClassName(this@ListContactsSearchableFragment::class.java),
                "error from waiting conferences await ${e.message}"
            )
        }

        //groups
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.groups"),
                IContactModel.Type.SECTION_GROUPS_HEADER
            )
        )
        //found contacts
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.found_contacts"),
                IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
            )
        )
        // The caller's list is filled in place and the same instance is returned. Each header is
        // added after its own section's items, and the found-contacts header always ends the list
        // with no entries after it.
        return newContacts
    }

    private fun updateListAfterLocalData() {
        onLocalDataWasUpdated()
        onListLoaded()
    }

}
