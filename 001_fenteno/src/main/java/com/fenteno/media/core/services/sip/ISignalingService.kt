/*
 * Signaling client contract: connect takes credentials, host, port, transport protocol, proxy
 * settings, an authenticator, a TLS context and the listener that receives events, while the
 * remaining methods handle PBX connection, registration and call messages.
 */
package com.fenteno.media.core.services.sip

import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.media.core.services.sip.enums.XCallType
import okhttp3.Authenticator
import java.net.Proxy

interface ISignalingService {
    fun connect(
        userName: String,
        password: String,
        hostUrl: String,
        hostPort: Int,
        protocol: String,
        signalingListener: ISignalingListener,
        proxyAddress: String,
        proxyPort: Int,
        authenticator: Authenticator,
        sslContext: ISSLContext,
        proxyType: Proxy.Type
    )

    fun connectToPBX()
    fun disconnectFromPBX()
    fun sendRegister()
    fun sendUnregister()
    fun sendInvite(
        sipNumber: String, xCallType: XCallType,
        serviceID: String, xCallInfo: String, localSdp: String
    )
    fun sendAck()
    fun sendBye()
    /**
     * Sends the local SDP along with agentId and hostServer.
     */
    fun sendInviteOk(agentId: String, hostServer: String, localSdp: String)
}
