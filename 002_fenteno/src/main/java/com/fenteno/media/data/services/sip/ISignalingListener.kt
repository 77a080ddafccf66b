/*
 * Callbacks from signaling to the call layer for registration, INVITE answers and requests (with
 * ports, remote IP and SDP), BYE, disconnect, errors and socket failure. Most return a Job, but
 * onByeOK and onSocketFailure return nothing.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.media.data.enums.CallErrorReason
import kotlinx.coroutines.Job

interface ISignalingListener {
    fun onRegisteredOK(): Job
    fun onInviteOK(
        localPort: Int,
        remoteIP: String,
        remotePort: Int,
        remoteSdp: String,
    ): Job
    fun onInviteRequest(
        localPort: Int,
        remoteIP: String,
        remotePort: Int,
        remoteSdp: String,
    ) : Job
    fun onByeRequest(): Job
    fun onByeOK()
    fun onDisconnected(): Job
    fun onError(errorReason: CallErrorReason) : Job
    fun onSocketFailure()
}
