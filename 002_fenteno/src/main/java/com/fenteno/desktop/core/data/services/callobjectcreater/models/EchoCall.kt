/*
 * Models an echo call that has no support line or recipient of its own. The factory supplies only
 * xCallInfo, the call type and the direction. invite places the call through callRepository with
 * XCallType.ECHO to a fixed number. All other behaviour comes from Call.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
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
    @Assisted("xCallInfo") xCallInfo:String,
    @Assisted callType:CallType,
    @Assisted callDirection:CallDirection,
    callRepository:ICallRepository,
    currentUserRepository:ICurrentUserRepository,
    agentRepository:IAgentRepository,
    iceServerRepository:IIceServerRepository,
    callAcceptRepository:ICallAcceptRepository
) : Call(
    xCallInfo,
    callType,
    callDirection,
    callRepository,
    currentUserRepository,
    agentRepository,
    iceServerRepository,
    callAcceptRepository
) {
    /**
     * Fixed for every instance, so each echo call dials the same target.
     */
    private val number:String = "9999"

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("xCallInfo") xCallInfo:String,
            @Assisted callType:CallType,
            @Assisted callDirection: CallDirection
        ): EchoCall
    }

    /**
     * Passes a constant identifier in the slot where ClientUserCall passes its supportLineId.
     */
    override fun invite(localSdp:String) {
        callRepository.call(
            number,
            XCallType.ECHO,
            "00000000-0000-0000-0000-000000000000",
            xCallInfo,
            localSdp
        )
    }
}
