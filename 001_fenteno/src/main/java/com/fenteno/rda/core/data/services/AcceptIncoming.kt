/*
 * Forwards the dialog id unchanged to the receiver's acceptIncomingRda.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaAcceptIncomingRda

internal suspend fun RdaAcceptIncomingRda.acceptIncoming(
    dialogId: String
) {
    acceptIncomingRda(
        dialogId = dialogId
    )
}
