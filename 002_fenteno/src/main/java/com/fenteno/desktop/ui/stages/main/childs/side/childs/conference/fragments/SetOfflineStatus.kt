/*
 * Marks a single conference member offline by setting its status property.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment

fun SideInfoConferenceFragment.setOfflineStatus(member: ConferenceMemberModel) {
    member.status.set(XmppStatus.OFFLINE)
}
