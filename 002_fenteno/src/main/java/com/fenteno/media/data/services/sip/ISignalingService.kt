/*
 * Contract for a SIP signaling client. connect takes the credentials, host and proxy addresses, an
 * OkHttp Authenticator, an SSL context and the listener that receives results. Separate calls then
 * drive the PBX connection, REGISTER and UNREGISTER, INVITE, ACK, BYE and the answer to an
 * incoming INVITE.
 */
package com.fenteno.media.data.services.sip

import com.fenteno.desktop.base.utils.ISSLContext
import com.fenteno.media.data.services.sip.data.XCallType
import okhttp3.Authenticator

interface ISignalingService {
    fun connect(
        userName: String,
        password: String,
        hostUrl: String,
        hostPort: Int,
        signalingListener: ISignalingListener,
        proxyAddress: String,
        proxyPort: Int,
        authenticator: Authenticator,
        sslContext: ISSLContext
    )

    fun connectToPBX()
    fun disconnectFromPBX()
    fun sendRegister()
    fun sendUnregister()
    /**
     * localSdp is the local session description offered in the outgoing INVITE.
     */
    fun sendInvite(
        sipNumber: String,
        xCallType: XCallType,
        serviceID: String,
        xCallInfo: String,
        localSdp: String
    )
    fun sendAck()
    fun sendBye()
    /**
     * Answers an incoming INVITE, carrying the local SDP.
     */
    fun sendInviteOk(
        agentId: String,
        hostServer: String,
        localSdp: String
    )
}
