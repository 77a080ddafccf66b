/*
 * Opens a chat by passing the session's rdaType, recipientId and supportLineId to openChat, in
 * that order.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.services.model.RdaSession

private suspend fun RdaControlRemoteModule.openChatForSession(session: RdaSession) {
    openChat(session.rdaType, session.recipientId, session.supportLineId)
}
