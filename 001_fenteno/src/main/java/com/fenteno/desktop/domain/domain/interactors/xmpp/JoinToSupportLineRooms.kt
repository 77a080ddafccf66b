/*
 * Joins one XMPP room per support line, in list order, using the current user's resource and the
 * agent's XMPP domain. If one join fails, the error is logged and the remaining lines are still
 * tried.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity

import org.jivesoftware.smack.SmackException

suspend fun XmppInteractor.joinToSupportLineRooms(
    supportLinesWithOpenedTreatments: List<ReceivedSupportLineEntity>,
    currentUser: CurrentUserEntity
) {
    supportLinesWithOpenedTreatments.forEach {
        // For example, user "u1" and line "7" give the room "u1-7".
        try {
            // Room name is "<userId>-<supportLineId>"
            supportLineRepository.joinToSupportLineRoom(
                currentUser.xmppResource,
                "${currentUser.id}-${it.id}",
                currentUser.agentEntity.xmppDomain
            )
        } catch (e: SmackException) {
            // Only SmackException is caught, so any other exception ends the loop and reaches the
            // caller.
            logService.warning("XmppInteractor", "Error, while joining to room! Skip this room!")
            logService.trace("XmppInteractor", e)
        }
    }
}
