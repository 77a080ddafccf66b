/*
 * Callbacks for signaling events such as registration, invites, byes, disconnection and errors;
 * all but onByeOK and onSocketFailure return a coroutine Job.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.media.core.enums.CallErrorReason
import kotlinx.coroutines.Job

interface ISignalingListener {
    fun onRegisteredOK(): Job
    fun onInviteOK(
        localPort: Int,
        remoteIP: String,
        remotePort: Int,
        remoteSdp: String
    ): Job

    fun onInviteRequest(
        localPort: Int,
        remoteIP: String,
        remotePort: Int,
        remoteSdp: String
    ): Job

    fun onByeRequest(): Job

    fun onByeOK()

    fun onDisconnected(): Job

    fun onError(errorReason: CallErrorReason): Job

    /**
     * Returns Unit, so callers get no Job to await.
     */
    fun onSocketFailure()
}
