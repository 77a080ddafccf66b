/*
 * Copies only the presence status from a newer member model onto the existing one, leaving its
 * other fields as they are.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.updatePresenceStatus(
    member: ConferenceMemberModel,
    newMemberModel: ConferenceMemberModel
) {
    member.status.set(newMemberModel.status.get())
}
