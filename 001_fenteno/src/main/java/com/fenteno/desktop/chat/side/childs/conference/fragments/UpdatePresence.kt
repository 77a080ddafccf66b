/*
 * Copies only the presence status from a fresh member model, leaving the other fields unchanged.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

internal fun updatePresence(
    member: ConferenceMemberModel,
    newMemberModel: ConferenceMemberModel,
) {
    member.status.set(newMemberModel.status.get())
}
