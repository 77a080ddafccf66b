/*
 * For each member id not yet present, fetches that member of the given conference through the
 * interactor and appends it as a model, then re-sorts and resizes the list.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

internal fun SideInfoConferenceFragment.addNewConferenceMembers(addMembers: ArrayList<String>, conferenceID: String) {
    addMembers.forEach { newMemberId ->
        if (members.any { it.id == newMemberId }.not()) {
            // The interactor is queried only for ids that are missing.
            members.add(createConferenceMemberModal(conferenceManagementInteractor.getConferenceMember(conferenceID, newMemberId)))
        }
    }
    controller.setSortedList()
    controller.updateListHeight()
}
