/*
 * Finds each updated member in the list by id and assigns the new values to it in place. It also
 * copies the permission level onto the conference's current-user entity when the ids match. It
 * re-sorts the list afterwards but does not update its height, because no entries are added or
 * removed.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal fun SideInfoConferenceFragment.updateMembers(updateMembersList: List<ConferenceMemberModel>) {
    updateMembersList.forEach { memberToUpdate ->
        members.firstOrNull { it.id == memberToUpdate.id }?.assign(memberToUpdate)
        // This check runs even when no list entry matched the id.
        if (memberToUpdate.id == conference.currentUserMemberEntity?.agentId) {
            conference.currentUserMemberEntity!!.permissionLevel = memberToUpdate.permissionLevel.get()
        }
    }
    controller.setSortedList()
}
