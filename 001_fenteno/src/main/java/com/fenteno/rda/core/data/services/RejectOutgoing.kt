/*
 * Suspending wrapper that passes a dialog id and rejection type straight to the interlocutor's
 * outgoing-rejected call.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor

suspend fun AnswerInterlocutor.rejectOutgoing(
    dialogId: String,
    rdaRejectedType: RdaRejectedType,
) {
    this.rdaOutgoingRejected(dialogId, rdaRejectedType)
}
