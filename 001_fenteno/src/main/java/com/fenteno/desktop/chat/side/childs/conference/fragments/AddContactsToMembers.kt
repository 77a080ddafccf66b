/*
 * Adds each given member whose id is not already in members, then updates the list height.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal fun SideInfoConferenceFragment.addContactsToMembers(newMembers: List<ConferenceMemberModel>) {
    // Entries added earlier in this loop count as present, so duplicate ids within newMembers are
    // added once.
    newMembers.forEach { entity: ConferenceMemberModel ->
        if (members.any { conferenceMemberModel -> conferenceMemberModel.id == entity.id }.not()) {
            members.add(entity)
        }
    }

    controller.updateListHeight()
}
