/*
 * Joins an incoming conference talk on CallService: clears the call identifiers, builds the call
 * object, sets state RINGING, then calls hideJoinTalk and acceptIncomingCall in that order.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType

suspend fun CallService.joinConfTalkBody(recipientId: String) {
    // Skipped for an empty recipient or any state other than NONE.
    if (recipientId.isNotEmpty() && callState == CallState.NONE) {
        xCallInfo = ""
        serviceId = ""
        this.recipientId = recipientId
        callDirection = CallDirection.INCOMING
        callType = CallType.CONFERENCE

        call = callObjectFactory.createCallObject(
            callType,
            xCallInfo,
            callDirection,
            "",
            recipientId,

        )
        changeCallState(CallState.RINGING)
        onNeedSetTalkStatus()
        hideJoinTalk()
        acceptIncomingCall()
    }
}
