/*
 * Joins the current user to one XMPP room per support line in the list, logging and skipping any
 * room whose join throws SmackException so the later rooms are still tried.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity

import org.jivesoftware.smack.SmackException

internal inline fun XmppInteractor.joinToReceivedSupportLines(
    supportLinesWithOpenedTreatments: List<ReceivedSupportLineEntity>,
    currentUserId: String,
    currentUserEntity: AgentEntity
) {
    // Only SmackException is caught, so any other exception ends the loop and leaves the remaining
    // rooms unjoined.
    supportLinesWithOpenedTreatments.forEach { supportLineEntity ->
        try {
            supportLineRepository.joinToSupportLineRoom(
                currentUserRepository.getCurrentUser().xmppResource,
                "$currentUserId-${supportLineEntity.id}",
                currentUserEntity.xmppDomain
            )
        } catch (e: SmackException) {
            logService.warning(
                "XmppInteractor",
                "Error, while joining to room! Skip this room!"
            )
            logService.trace("XmppInteractor", e)
        }
    }
}
