/*
 * Syncs every member's status in the fragment with the connection state given at construction.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.core.data.enums.ConnectionState

class ConnectionStateUpdater(
	private val connectionState: ConnectionState,
	private val fragment: SideInfoConferenceFragment) {

	suspend operator fun invoke() = when (connectionState) {
		// When connected, each member's status is replaced with the status of a
		// ConferenceMemberModel built from the interactor's result for that conference and member
		// id, and the page is refreshed once after all members are updated.
		ConnectionState.CONNECTED -> {
			fragment.members.forEach {
				it.status.set(
					ConferenceMemberModel(
						fragment.conferenceSideInteractor.getConferenceMember(
							fragment.conference.id,
							it.id
						)
					).status.get()
				)
			}

			fragment.updatePage()
		}
		else -> {
			// Any other state marks all members offline without refreshing the page.
			fragment.members.forEach { it.status.set(XmppStatus.OFFLINE) }
		}
	}
}
