/*
 * Copies the status of a newly built member model onto an existing member, changing no other field
 * of that member.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

class MemberStatusUpdater(
	private val member: ConferenceMemberModel,
	private val newMemberModel: ConferenceMemberModel) {

	suspend operator fun invoke() {
		member.status.set(newMemberModel.status.get())
	}
}
