/*
 * Wraps a native host-side session. The companion object loads the rda library, and each instance
 * then calls initialize(). After that, start forwards a ConnectionOffer, and the other methods
 * connect, disconnect and control clients through nativeHandle. Those other methods return without
 * a native call when the handle is 0. dispose passes the handle to onDispose, which overrides the
 * DisposableNativeObject member.
 */
package com.fenteno.rda.data.services.aspia

import com.fenteno.rda.data.enums.aspia.connection.HostSessionMode
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.nativeobjects.DisposableNativeObject
import com.fenteno.rda.interfaces.HostSessionObserver

class RDHostSession: DisposableNativeObject() {

    companion object{
        /**
         * The companion init runs once, when the class is first initialized and before any
         * instance init block, so the library is loaded before initialize() is reached.
         */
        init {
            try {
                System.loadLibrary("rda")
            } catch (e: Exception) {
                throw RuntimeException("Couldn't load library rda", e)
            }
        }
    }
    private external fun onStart(
        nativeHandle: Long, //long
        serverAddress: String, //string
        serverPort: Short, //short
        sessionType: Int, //int
        sessionId: String, //string
        agentId: String, //string
        peerRole: Int, //int
        peerName: String, //string
        version: Int, //int
        useProxy: Boolean,//bool
        proxyType: Int, //int
        proxyAddress: String,//string
        proxyPort: Short,//short
        proxyLogin: String,//string
        proxyPassword: String//string
    )
    init {
        // Runs for every new instance after superclass construction and takes no handle argument.
        initialize()
    }
    private external fun initialize()
    fun start(offer: ConnectionOffer){
        // Builds the same argument list as RDClientSession.start, with the same empty-string and
        // port-0 defaults when proxyInfo is null, but sends the offer whatever its peer role.
        onStart(
            nativeHandle,
            offer.serverAddress,
            offer.serverPort,
            offer.sessionType.value,
            offer.connectionId,
            offer.agentId,
            offer.peerRole.value,
            offer.peerName,
            offer.version,
            offer.useProxy,
            offer.proxyType.ordinal,
            offer.proxyInfo?.proxyAddress ?: "",
            (offer.proxyInfo?.proxyPort
                ?: 0).toShort(),
            offer.proxyInfo?.proxyUsername ?: "",
            offer.proxyInfo?.proxyPassword ?: ""
        )
    }

    fun disconnectFromHost() {
        if (nativeHandle == 0L) return
        onDisconnectFromHost(nativeHandle)
    }
    private external fun onDisconnectFromHost(nativeHandle: Long)

    fun connectToHost(mode: HostSessionMode, observer: HostSessionObserver) {
        if (nativeHandle == 0L) return
        // HostSessionMode goes by ordinal, so reordering its constants changes the mode sent.
        onConnectToHost(nativeHandle, mode.ordinal, observer)
    }

    private external fun onConnectToHost(nativeHandle: Long, mode: Int, observer: HostSessionObserver)
    external fun setSessionObserver(callback: HostSessionObserver)

    fun killClient(sessionId: String) {
        if (nativeHandle == 0L) return
        // killClient, setMouseLock, setKeyBoardLock and setPause each pass a sessionId string
        // along with the handle.
        onKillClient(nativeHandle, sessionId)
    }

    private external fun onKillClient(nativeHandle: Long, sessionId: String)


    fun setMouseLock(sessionId: String, lock: Boolean) {
        if (nativeHandle == 0L) return
        onSetMouseLock(nativeHandle, sessionId, lock)
    }

    private external fun onSetMouseLock(nativeHandle: Long, sessionId: String, lock: Boolean)


    fun setKeyBoardLock(sessionId: String, lock: Boolean) {
        if (nativeHandle == 0L) return
        onSetKeyBoardLock(nativeHandle, sessionId, lock)
    }

    private external fun onSetKeyBoardLock(nativeHandle: Long, sessionId: String, lock: Boolean)


    fun setPause(sessionId: String, pause: Boolean) {
        if (nativeHandle == 0L) return
        onSetPause(nativeHandle, sessionId, pause)
    }

    private external fun onSetPause(nativeHandle: Long, sessionId: String, pause: Boolean)

    override external fun onDispose(nativeHandle: Long)

    fun dispose(){
        if (nativeHandle == 0L) return
        onDispose(nativeHandle)
    }

}
