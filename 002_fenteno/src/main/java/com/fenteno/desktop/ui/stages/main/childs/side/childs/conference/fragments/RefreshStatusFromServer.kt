/*
 * Refreshes one member's status by fetching that member again through the interactor for this
 * conference and copying only the resulting status.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.refreshStatusFromServer(member: ConferenceMemberModel) {
    member.status.set(
        ConferenceMemberModel(
            conferenceSideInteractor.getConferenceMember(
                conference.id,
                member.id
            )
        ).status.get()
    )
}
