/*
 * Ends the stored RDA session whose map key equals the dialog id; if no key matches, no end
 * message is sent.
 */
package com.fenteno.rda.data.services

suspend fun RdaService.endRdaSessionAction(dialogId: String) {
    rdaSessions.filter { sessionPair ->
        sessionPair.key == dialogId
    }.forEach {
        messageEndRdaSession(it.value.rdaSessionId, 0, 0L)
    }
}
