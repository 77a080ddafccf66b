/*
 * Base for support-line calls: it ties a call to one support line id, and the subclass supplies
 * the repository used to resolve it.
 */
package com.fenteno.desktop.data.services.sip.models

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallType

abstract class SupportLineCall(
    private val supportLineId: String,
    xCallInfo: String,
    callType: CallType,
    callDirection: CallDirection
) : Call(xCallInfo, callType, callDirection) {
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Fetched from the repository on every read, never cached.
     */
    val supportLine: BaseSupportLineEntity
        get() = supportLineRepository.getSupportLine(supportLineId)

    /**
     * Subclasses set this in their own initializers, after this class's init block has run.
     */
    abstract val supportLineRepository: ISupportLineRepository
}
