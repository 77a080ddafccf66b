/*
 * Places an echo call: a Call with no support line and no recipient that, when invited, dials a
 * fixed number with XCallType.ECHO. It goes through the same call repository method the other call
 * types use. Only the call id, type and direction vary per instance, and they come in through the
 * assisted factory.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.enums.XCallType

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class EchoCall @AssistedInject constructor(
    @Assisted("xCallInfo") xCallInfo: String,
    @Assisted callType: CallType,
    @Assisted callDirection: CallDirection,
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository,
) : Call(xCallInfo, callType, callDirection, callRepository, currentUserRepository, iceServerRepository ,callAcceptRepository) {

    /**
     * This is the fixed destination for every invite of this class; it cannot be set per instance.
     */
    private val number: String = "9999"

    override fun invite(localSdp: String) {
        // No support line is given to this class, so a constant fills the support-line argument
        // next to the fixed number and the ECHO type.
        callRepository.call(number, XCallType.ECHO, "00000000-0000-0000-0000-000000000000", this.xCallInfo, localSdp)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted("xCallInfo") xCallInfo: String, @Assisted callType: CallType, @Assisted callDirection: CallDirection) : EchoCall
    }
}
