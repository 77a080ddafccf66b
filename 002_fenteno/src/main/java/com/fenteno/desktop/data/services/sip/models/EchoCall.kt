/*
 * Places a test call of type ECHO to a fixed number through the inherited callRepository. It
 * overrides only invite and takes all other behaviour from Call.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.sip.data.XCallType

class EchoCall(xCallInfo: String, callType: CallType, callDirection: CallDirection) :
    Call(xCallInfo, callType, callDirection) {

    /**
     * A fixed value that is passed as the recipient to callRepository.call.
     */
    private val number = "9999"

    init {
        ConnectApplication.logicComponent.inject(this)
    }

    override fun invite(localSdp: String) {
        callRepository.call(number, XCallType.ECHO, "00000000-0000-0000-0000-000000000000", xCallInfo, localSdp)
    }
}
