/*
 * Starts an outgoing call on a CallService: it checks the current state, records type, recipient
 * and support line, builds a call object through the factory, then sends the start message and
 * hands the call to the media service. Conference calls also get a delayed end check, and any
 * exception stops the call.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallState
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.audio.ISDPListener
import com.fenteno.media.core.services.sip.models.IConferenceCall
import com.fenteno.media.core.utils.delayOnMain
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CallService.startCall(
    scope: CoroutineScope,
    callType: CallType,
    recipientId: String,
    supportLineId: String,
    withAppointed: Boolean,
) {
    // A USER call may only start from WAITING_NSS; in any other state it returns with nothing
    // changed.
    if ((callType == CallType.USER) && (callState != CallState.WAITING_NSS)) {
        return
    }
    // Any other state means a call is already running; a repeat request for the same recipient, or
    // a running ECHO call, stops it instead.
    if (!listOf(CallState.NONE, CallState.WAITING_NSS).contains(callState)) {
        if (recipientId == this.recipientId || this.callType == CallType.ECHO) {
            stop(true, false)
        }
        return
    }
    try {
        if (callType != CallType.ECHO) {
            // Non-ECHO calls need a recipient; an empty one returns before the state changes,
            // while ECHO keeps the old recipientId.
            if (recipientId.isEmpty()) {
                return
            }
            this.recipientId = recipientId
        }
        logService.info("CallService", "Start Call Service..")
        changeCallState(CallState.CONNECTING)
        callDirection = CallDirection.OUTGOING
        this.callType = callType
        this.serviceId = supportLineId
        onNeedSetTalkStatus(true)

        xCallInfo = UUID.randomUUID().toString()
        callDuration = 0
        call =
            callObjectFactory.createCallObject(
                callType = callType,
                xCallInfo = xCallInfo,
                callDirection = callDirection,
                initiatorIdFromGroup = currentUserId,
                recipientId = recipientId,
                supportLineId = supportLineId,
                withAppointed = withAppointed,
            )

        if(call?.callType == CallType.CONFERENCE) {
            scope.launch {
                // After 30 seconds (30 * 1000 ms), a conference still without members ends itself
                // as not ended by the user.
                delayOnMain(30 * 1000)
                (call as? IConferenceCall)?.let { conferenceCall ->
                    if(conferenceCall.stopByNoMembersDelay()) {
                        logService.info("CallService", "Stop call after 30 sec delay because no participant")
                        provideCallEnd(
                            byUser = false,
                            onLogout = false
                        )
                    }
                }
            }
        }

        call?.let {
            it.sendCallStartMessage()

            startWaitingAnswer()
            // State is checked again after the start message and startWaitingAnswer; if there is
            // no call, no state or an inactive direction, the start is undone by restoring status,
            // stopping talk and stopping the service.
            if ((call == null) || (callState == CallState.NONE) || (callDirection == CallDirection.INACTIVE)) {
                logService.info(
                    "CallService",
                    "Error from start Call Service. Call = $call, CallState = $callState, CallDirection = $callDirection",
                )
                callDirection = CallDirection.INACTIVE
                onNeedRestorePreviousStatus()
                mediaService.stopTalk()

                stopService()
            } else {
                handleActiveTalkStart()

                // ECHO registers the service on the call and plays no sound; media then starts
                // with the call as SDP listener plus its ICE servers.
                if (callType == CallType.ECHO) {
                    it.register(this)
                } else {
                    playSound()
                }
                mediaService.onCallStarted(true, it as ISDPListener, it.iceServers)
            }
        }
    } catch (e: Exception) {
        logService.warning("CallService", e.message ?: "Error from start Call Service")
        stop(true, false)
    }
}
