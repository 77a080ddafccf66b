/*
 * Marks a conference member offline by setting the member's status property to XmppStatus.OFFLINE.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal class SetMemberStatusOffline(private val member:ConferenceMemberModel) {
    operator fun invoke() {
        member.status.set(XmppStatus.OFFLINE)
    }

}
