/*
 * A Call with empty xCallInfo, COLLEAGUE type and INACTIVE direction. It gives access to
 * callRepository for two sends, unavailable replies and conference rejections, that take their
 * target from the caller rather than from call state.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallType

class EmptyCall : Call("", CallType.COLLEAGUE, CallDirection.INACTIVE) {

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    suspend fun sendCallUnavailable(recipientId: String, reason: CallErrorReason){
        callRepository.sendVoiceUnavailable(recipientId, reason)
    }

    suspend fun sendConferenceRejectMessage(conferenceId: String) {
        callRepository.sendConferenceRejectMessage(conferenceId)
    }
}
