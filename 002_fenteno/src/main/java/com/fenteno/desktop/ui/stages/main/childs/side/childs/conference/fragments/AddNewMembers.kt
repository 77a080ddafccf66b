/*
 * Merges incoming members into the fragment's member list by id, skipping ones already present,
 * then asks the controller to update the list height.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.addNewMembers(newMembers: List<ConferenceMemberModel>) {
    newMembers.forEach { entity ->
        if (members.none { it.id == entity.id }) {
           members.add(entity)
        }
    }
    controller.updateListHeight()
}
