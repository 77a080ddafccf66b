/*
 * Kotlin front end for a native remote-desktop client session. Each public method checks that
 * nativeHandle is non-zero, then forwards its arguments to a private external function, flattened
 * to primitives, strings and objects. With a zero handle every call does nothing, and
 * createFileManager returns null. Listeners, the desktop window and the statistics callback are
 * handed to native code as objects. The offer given to start is unpacked field by field, with
 * enums sent as value codes or ordinals. A file manager is obtained through createFileManager and
 * released through destroyFileManager.
 */
package com.fenteno.rda.core.data.services.jni

import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.interfaces.ClientSessionWindow
import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.core.data.nativeobjects.NativeObject

class RDClientSession : NativeObject() {

    fun setConnectionStateListener(listener: RdaSessionConnectionStateListener) {
        if(nativeHandle == 0L) return
        onSetConnectionStateListener(nativeHandle, listener)
    }

    fun setIpcStateListener(listener: RdaAgentIpcStateListener) {
        if(nativeHandle == 0L) return
        onSetIpcStateListener(nativeHandle, listener)
    }

    /**
     * Only the callback is forwarded, and nativeHandle is left as it is, so later calls still
     * reach native code with the same handle.
     */
    fun requestStatisticsAndStop(callback: RdaSessionStatisticsCallback) {
        if(nativeHandle == 0L) return
        onRequestStatisticsAndStop(nativeHandle, callback)
    }

    fun setDesktopWindow(window: ClientSessionWindow) {
        if(nativeHandle == 0L) return
        onSetDesktopWindow(nativeHandle, window)
    }

    /**
     * Returns silently for any offer whose peerRole is not CLIENT; RDHostSession.start has no such
     * check.
     */
    fun start(offer: ConnectionOffer) {
        if(nativeHandle == 0L) return
        if(offer.peerRole != ConnectionOffer.PeerRole.CLIENT) return
        
        // Without proxyInfo, the proxy arguments become type 0, empty strings and port 0, whatever
        // useProxy says. The proxy port is narrowed with toShort, which keeps only the low 16
        // bits, so a port such as 50000 reaches native code as -15536. The proxy type is sent as
        // its enum ordinal, so reordering that enum changes the number native code receives.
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
        );
    }

    /**
     * flags and scaleFactor pass through unchanged, while the two encodings are sent as their
     * value codes rather than as ordinals.
     */
    fun setDesktopConfig(config: DesktopConfig) {
        if(nativeHandle == 0L) return
        onSetDesktopConfig(nativeHandle, config.flags, config.scaleFactor, config.videoEncoding.value, config.audioEncoding.value)
    }

    /**
     * A null screen title is sent as an empty string, so this path never hands null to native
     * code.
     */
    fun setCurrentScreen(screen: Screen) {
        if(nativeHandle == 0L) return
        onSetCurrentScreen(nativeHandle, screen.id, screen.title ?: "")
    }

    fun setPreferredSize(width: Int, height: Int) {
        if(nativeHandle == 0L) return
        onSetPreferredSize(nativeHandle, width, height)
    }

    /**
     * path is forwarded even when enable is false.
     */
    fun setVideoRecording(enable: Boolean, path: String) {
        if(nativeHandle == 0L) return
        onSetVideoRecording(nativeHandle, enable, path)
    }

    fun sendInputStateEvent(blocked: Boolean) {
        if(nativeHandle == 0L) return
        onSendInputStateEvent(nativeHandle, blocked)
    }

    fun sendKeyEvent(keyCode: Int, flags: Int) {
        if(nativeHandle == 0L) return
        onSendKeyEvent(nativeHandle, keyCode, flags)
    }

    fun sendMouseEvent(mask: Int, x: Int, y: Int) {
        if(nativeHandle == 0L) return
        onSendMouseEvent(nativeHandle, mask, x, y)
    }

    fun sendPowerControl(action: PowerControl) {
        if(nativeHandle == 0L) return
        onPowerControl(nativeHandle, action.value)
    }

    /**
     * keys is a boxed Array<Int>, so on the JVM native code receives an array of Integer objects,
     * not an int array.
     */
    fun sendHotkeyEvent(keys: Array<Int>) {
        if(nativeHandle == 0L) return
        onSendHotkeyEvent(nativeHandle, keys)
    }

    fun stop() {
        if(nativeHandle == 0L) return
        onStop(nativeHandle)
    }

    /**
     * Argument order must match the native signature. The offer's connectionId arrives here as
     * sessionId, and its proxyUsername arrives as proxyLogin.
     */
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

    private external fun onSendHotkeyEvent(nativeHandle: Long, keys: Array<Int>)

    private external fun onSendInputStateEvent(nativeHandle: Long, blocked: Boolean)

    private external fun onSendKeyEvent(nativeHandle: Long, keyCode: Int, flags: Int)

    private external fun onSendMouseEvent(nativeHandle: Long, mask: Int, x: Int, y: Int)

    private external fun onPowerControl(nativeHandle: Long, action: Int)

    private external fun onSetPreferredSize(nativeHandle: Long, width: Int, height: Int)

    private external fun onSetCurrentScreen(nativeHandle: Long, id: Long, title: String)

    private external fun onSetVideoRecording(nativeHandle: Long, enable: Boolean, path: String)

    /**
     * Returns null when the handle is zero; otherwise it returns what the native call produces.
     * The listener travels with this request and is not the one set through
     * setConnectionStateListener.
     */
    fun createFileManager(listener: RdaSessionConnectionStateListener): RDFileManager? {
        if(nativeHandle == 0L) return null
        return onCreateFileManager(nativeHandle, listener)
    }

    /**
     * Only the session handle is passed; no RDFileManager reference is given to native code.
     */
    fun destroyFileManager() {
        if(nativeHandle == 0L) return
        onDestroyFileManager(nativeHandle)
    }

    private external fun onSetConnectionStateListener(nativeHandle: Long, listener: RdaSessionConnectionStateListener)

    private external fun onSetIpcStateListener(nativeHandle: Long, listener: RdaAgentIpcStateListener)

    private external fun onRequestStatisticsAndStop(nativeHandle: Long, callback: RdaSessionStatisticsCallback)

    private external fun onSetDesktopWindow(nativeHandle: Long, sessionWindow: ClientSessionWindow)

    private external fun onSetDesktopConfig(nativeHandle: Long, flags: Int, scaleFactor: Int, videoCodec: Int, audioCodec: Int)

    private external fun onStop(nativeHandle: Long)

    private external fun onCreateFileManager(nativeHandle: Long, listener: RdaSessionConnectionStateListener): RDFileManager
    
    private external fun onDestroyFileManager(nativeHandle: Long)

    companion object {
        private const val TAG = "RDClientSession"
    }

}
