/*
 * Copies a member's displayed details from a newer model onto an existing model in place, so
 * anything observing its properties sees the new values.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.copyAgentDetails(
    member: ConferenceMemberModel,
    newMemberModel: ConferenceMemberModel
) {
    // Name, avatar and post are copied for every member type, while status is left as it was;
    // updatePresenceStatus sets status separately.
    member.name.set(newMemberModel.name.get())
    member.avatar.set(newMemberModel.avatar.get())
    member.post.set(newMemberModel.post.get())
    // Type-specific fields are copied only when newMemberModel is the same type as member; otherwise
    // they keep their values.
    when (member) {
        is ConferenceColleagueMemberModel -> {
            if (newMemberModel is ConferenceColleagueMemberModel) {
                member.shortNameCompany.set(newMemberModel.shortNameCompany.get())
                member.isColleagueDepartment().set(newMemberModel.isColleagueDepartment().get())
                // If member has no departmentName, nothing is set; if only the new model lacks
                // one, null is passed to set.
                member.departmentName?.set(newMemberModel.departmentName?.get())
            }
        }
        is ConferenceBusinessContactMemberModel -> {
            if (newMemberModel is ConferenceBusinessContactMemberModel) {
                member.shortNameCompany.set(newMemberModel.shortNameCompany.get())
            }
        }
    }
}
