/*
 * Applies updated member data to existing entries matched by id, keeps the current user's
 * permission level in step, and re-sorts the list.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.updateMemberList(updateMembersList: List<ConferenceMemberModel>) {
    updateMembersList.forEach { memberToUpdate ->
        members.find { it.id == memberToUpdate.id }?.assign(memberToUpdate)
        if (memberToUpdate.id == conference.currentUserMemberEntity?.agentId)
            conference.currentUserMemberEntity!!.permissionLevel =
                memberToUpdate.permissionLevel.get()
    }
    // Sorting runs once after the whole batch rather than once per member.
    controller.setSortedList()
}
