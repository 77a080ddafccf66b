/*
 * Builds the local part of the contact list by starting three background loads on bgDispatcher
 * (colleagues, business contacts and conferences), then awaiting each in a fixed order and
 * appending its items to the caller's list. A section header follows each group, and two more
 * headers close the list. The resulting order is colleagues, company header, business contacts,
 * other-company header, conferences, groups header, found-contacts header. A failed load is logged
 * and its items are left out, but every header is still added. The same list that was passed in is
 * returned.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.SectionHeaderModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.base.ui.utils.getShortClassName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.loadLocalContacts(
    scope: CoroutineScope,
    newContacts: ArrayList<IContactModel>
): ArrayList<IContactModel> {
    // All three async blocks start before any await, so the loads run at the same time; the awaits
    // below only fix the order in which results are appended.
    val colleagues = scope.async(bgDispatcher) {  loadColleagues() }
    val businessContacts = scope.async(bgDispatcher) { loadBusinessContacts() }
    val conferences = scope.async(bgDispatcher) {
        // conferences that can't be turned into a model are logged and skipped
        contactsInteractor.getConferences().mapNotNull { entity ->
            try {
                getConferenceModel(entity.id, entity)
            } catch (e: EntityNotCreatedException) {
                LogUtils.warning(
                    getShortClassName(this@loadLocalContacts.javaClass),
                    "Can't create conference entity with id = ${entity.id}"
                )
                // Returning null here drops just this entity through mapNotNull, so one bad
                // conference doesn't fail the whole conferences load.
                null
            }
        }
    }
    //ждем все результаты
    try {
        // If the colleagues load throws, the error is only logged and the code goes on, so the
        // company header below is added with no colleagues before it.
        newContacts.addAll(colleagues.await())
    } catch (e: Exception) {
        LogUtils.warning(getShortClassName(javaClass), "error from waiting colleagues await ${e.message}")
    }
    newContacts.add(
        SectionHeaderModel(
            tr("list.section_header.company"),
            IContactModel.Type.SECTION_MYCOMPANY_HEADER
        )
    )

    try {
        // Same handling as above: a failed business-contacts load leaves that stretch empty but
        // keeps the other-company header.
        newContacts.addAll(businessContacts.await())
    } catch (e: Exception) {
        LogUtils.warning(getShortClassName(javaClass), "error from waiting businessContacts await ${e.message}")
    }
    newContacts.add(
        SectionHeaderModel(
            tr("list.section_header.other_company"),
            IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
        )
    )
    try {
        // A failure here is logged and only the conferences are left out; the groups header is
        // still appended after this point.
        newContacts.addAll(conferences.await())
    } catch (e: Exception) {
        LogUtils.warning(getShortClassName(javaClass), "error from waiting conferences await ${e.message}")
    }
    //add header
    newContacts.add(
        SectionHeaderModel(
            tr("list.section_header.groups"),
            IContactModel.Type.SECTION_GROUPS_HEADER
        )
    )
    // The found-contacts header is appended last, and this function adds no items after it.
    newContacts.add(
        SectionHeaderModel(
            tr("list.section_header.found_contacts"),
            IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
        )
    )
    // Entries already in newContacts stay ahead of everything appended here.
    return newContacts
}
