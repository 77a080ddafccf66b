/*
 * Kotlin wrapper around a native host-side session. The rda library is loaded once in the
 * companion initializer, before the instance init block calls initialize(), which takes no handle
 * argument. start then sends the unpacked ConnectionOffer, and connectToHost passes a mode and an
 * observer. The per-client controls for mouse lock, keyboard lock, pause and kill name their
 * target by a sessionId string. Most public methods do nothing when nativeHandle is zero.
 */
package com.fenteno.rda.core.data.services.jni

import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.core.data.interfaces.HostSessionObserver
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.nativeobjects.DisposableNativeObject

class RDHostSession : DisposableNativeObject() {

    init {
        initialize()
    }

    /**
     * Passes the same 17 arguments as RDClientSession.start, with the same defaults for a missing
     * proxyInfo (type 0, empty strings, port 0) and the same 16-bit narrowing of the proxy port.
     * peerRole is sent as given rather than filtered.
     */
    fun start(offer: ConnectionOffer) {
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
            offer.proxyInfo?.proxyType?.ordinal ?: 0,
            offer.proxyInfo?.proxyAddress ?: "",
            (offer.proxyInfo?.proxyPort ?: 0).toShort(),
            offer.proxyInfo?.proxyUsername ?: "",
            offer.proxyInfo?.proxyPassword ?: "",
            offer.urlPath,
            offer.isSecure
        )
    }

    fun disconnectFromHost() {
        if(nativeHandle == 0L) return
        onDisconnectFromHost(nativeHandle)
    }

    fun setMouseLock(sessionId: String, lock: Boolean){
        if(nativeHandle == 0L) return
        onSetMouseLock(nativeHandle, sessionId, lock)
    }

    fun setKeyBoardLock(sessionId: String, lock: Boolean){
        if(nativeHandle == 0L) return
        onSetKeyBoardLock(nativeHandle, sessionId, lock)
    }

    fun killClient(sessionId: String){
        if(nativeHandle == 0L) return
        onKillClient(nativeHandle, sessionId)
    }

    fun setPause(sessionId: String, pause: Boolean){
        if(nativeHandle == 0L) return
        onSetPause(nativeHandle, sessionId, pause)
    }

    /**
     * mode is sent as its ordinal, so reordering HostSessionMode changes what native code
     * receives.
     */
    fun connectToHost(mode: HostSessionMode, observer: HostSessionObserver){
        if(nativeHandle == 0L) return
        onConnectToHost(nativeHandle, mode.ordinal, observer)
    }

    /**
     * Forwards to onDispose, the override of DisposableNativeObject's member; nothing here resets
     * nativeHandle.
     */
    fun dispose() {
        if(nativeHandle == 0L) return
        onDispose(nativeHandle)
    }

    private external fun onConnectToHost(nativeHandle: Long, mode: Int, observer: HostSessionObserver)

    external fun setSessionObserver(callback: HostSessionObserver)

    private external fun onKillClient(nativeHandle: Long, sessionId: String): Unit

    private external fun onSetMouseLock(nativeHandle: Long, sessionId: String, lock: Boolean): Unit

    private external fun onSetKeyBoardLock(nativeHandle: Long, sessionId: String, lock: Boolean): Unit

    private external fun onSetPause(nativeHandle: Long, sessionId: String, pause: Boolean): Unit

    override external fun onDispose(nativeHandle: Long)

    private external fun initialize();

    private external fun onStart(
        nativeHandle: Long,
        serverAddress: String,
        serverPort: Short,
        sessionType: Int,
        sessionId: String,
        agentId: String,
        peerRole: Int,
        peerName: String,
        version: Int,
        useProxy: Boolean,
        proxyType: Int,
        proxyAddress: String,
        proxyPort: Short,
        proxyLogin: String,
        proxyPassword: String,
        urlPath: String,
        isSecure: Boolean
    )

    private external fun onDisconnectFromHost(nativeHandle: Long)

    companion object {
        // Runs once when the class is initialized, before any instance's init block, so that
        // initialize() has its native code loaded. A load failure caught here is rethrown as a
        // RuntimeException.
        init {
            try {
                System.loadLibrary("rda")
            } catch (e: Exception) {
                throw RuntimeException("Couldn't load library rda", e)
            }
        }
    }

}
