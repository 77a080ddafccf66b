/*
 * Refreshes a single member's status from fresh conference data. It asks the fragment's
 * conferenceSideInteractor for that member's entity, wraps it in a temporary
 * ConferenceMemberModel, and copies only its status into the existing member's property.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal class RefreshMemberStatus(
    private val member: ConferenceMemberModel,
    private val fragment: SideInfoConferenceFragment
) {
    operator fun invoke() {
        member.status.set(
            ConferenceMemberModel(
                fragment.conferenceSideInteractor.getConferenceMember(
                    fragment.conference.id,
                    member.id
                )
            ).status.get()
        )
    }

}
