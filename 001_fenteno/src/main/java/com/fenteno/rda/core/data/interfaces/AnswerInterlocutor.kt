/*
 * Receives the result of an outgoing request for a dialog id. Acceptance carries a
 * ConnectionOffer, and rejection is a suspend call with an optional reason.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.models.ConnectionOffer

interface AnswerInterlocutor : RdaEventListener {
    fun rdaOutgoingAccept(dialogId: String, connectionOffer: ConnectionOffer)
    suspend fun rdaOutgoingRejected(dialogId: String, rdaRejectedType: RdaRejectedType?)
}
