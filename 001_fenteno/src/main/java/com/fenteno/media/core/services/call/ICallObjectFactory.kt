/*
 * Defines the contract for building call objects from call parameters and for the side effects
 * around a call. These cover reporting an unavailable recipient, rejecting a conference, sounds,
 * action notifications and the accept check.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.sip.models.IBaseCall

interface ICallObjectFactory {
    /**
     * supportLineId defaults to empty and withAppointed to false, so callers of ordinary calls may
     * omit both.
     */
    fun createCallObject(
        callType: CallType,
        xCallInfo: String,
        callDirection: CallDirection,
        initiatorIdFromGroup: String,
        recipientId: String,
        supportLineId: String = "",
        withAppointed: Boolean = false
    ): IBaseCall

    suspend fun callUnavailable(
        recipientId: String,
        reason: CallErrorReason
    )

    suspend fun sendConferenceRejectMessage(conferenceId: String)

    fun playSound()

    fun stopSound()

    fun notifyGoodAction()

    fun notifyBadAction()

    fun checkCanAcceptCall(): Boolean

    val currentUserStatus: String
}
