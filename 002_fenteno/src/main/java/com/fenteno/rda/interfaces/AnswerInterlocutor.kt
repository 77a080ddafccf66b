/*
 * Receives the answer to an outgoing request per dialog: acceptance delivers a connection offer,
 * while rejection suspends and may carry no reason type.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionOffer

interface AnswerInterlocutor : RdaEventListener {
    fun rdaOutgoingAccept(
        dialogId: String,
        connectionOffer: ConnectionOffer
    )

    suspend fun rdaOutgoingRejected(
        dialogId: String,
        typeReject: RdaRejectedType?
    )
}
