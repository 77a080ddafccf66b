/*
 * Joins the current user to one XMPP room per support line in the list, through
 * supportLineRepository and with the user's XMPP resource and domain. A SmackException on one room
 * is logged and that room is skipped, so the remaining rooms are still tried. Other exceptions are
 * not caught.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity

import org.jivesoftware.smack.SmackException

suspend inline fun XmppInteractor.joinRoomsCall(
    supportLinesWithOpenedTreatments: List<ReceivedSupportLineEntity>,
    currentUser: CurrentUserEntity
) {
    // An empty list joins no rooms.
    supportLinesWithOpenedTreatments.forEach {
        try {
            // Room name is "<userId>-<supportLineId>"
            supportLineRepository.joinToSupportLineRoom(
                currentUser.xmppResource,
                currentUser.id + "-" + it.id,
                currentUser.agentEntity.xmppDomain
            )
        } catch (ex: SmackException) {
            LogUtils.warning("XmppInteractor", "Error, while joining to room! Skip this room!")
            LogUtils.trace("XmppInteractor", ex)
        }
    }
}
