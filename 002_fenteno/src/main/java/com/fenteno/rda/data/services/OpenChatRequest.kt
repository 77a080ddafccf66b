/*
 * Forwards the chat type, recipient id and support line id, in order, to openChat.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal suspend fun RdaControlRemoteModule.openChatRequest(
    rdaType: RdaType,
    recipientId: String,
    supportLineId: String
) {
    openChat(rdaType, recipientId, supportLineId)
}
