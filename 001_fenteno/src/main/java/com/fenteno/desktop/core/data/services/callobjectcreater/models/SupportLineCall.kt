/*
 * Base type for calls tied to one support line: it forwards the call parameters to Call and
 * exposes the support line repository to subclasses so they can reach the line and its room. The
 * supportLine property gives the line's entity.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallType

abstract class SupportLineCall(
    private val supportLineId: String,
    xCallInfo: String,
    callType: CallType,
    callDirection: CallDirection,
    protected val supportLineRepository: ISupportLineRepository,
    callRepository : ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository

) : Call(xCallInfo,callType,callDirection,callRepository,currentUserRepository,iceServerRepository = iceServerRepository, callAcceptRepository) {
    /**
     * Computed on every read through getSupportLine, so it reflects the repository's current state
     * and is not cached.
     */
    val supportLine: BaseSupportLineEntity get() =  supportLineRepository.getSupportLine(supportLineId)
}
