/*
 * Copies display fields from a fresh member model onto an existing one in place, so the object
 * already held in the list keeps its identity. Name, avatar and post are always copied; colleague
 * and business-contact members also get company data, and colleagues get department data too.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal fun updateAgent(
    member: ConferenceMemberModel,
    newMemberModel: ConferenceMemberModel,
) {
    member.name.set(newMemberModel.name.get())
    member.avatar.set(newMemberModel.avatar.value)
    member.post.set(newMemberModel.post.get())

    // Members of any other type get only the common fields above.
    when (member) {
        is ConferenceColleagueMemberModel -> {
            val new = newMemberModel as? ConferenceColleagueMemberModel
            // On a subtype mismatch the common fields are already copied, but the subtype fields
            // are skipped.
            if (new == null) return
            member.shortNameCompany.set(new.shortNameCompany.get())
            member.isColleagueDepartment.set(new.isColleagueDepartment.get())
            // Changes nothing if the existing member has no department name; otherwise a new model
            // without one sets null.
            member.departmentName?.set(new.departmentName?.get())
        }

        is ConferenceBusinessContactMemberModel -> {
            val new = newMemberModel as? ConferenceBusinessContactMemberModel
            if (new == null) return
            member.shortNameCompany.set(new.shortNameCompany.get())
        }

        else -> {

        }
    }
}
