/*
 * Wraps a native client-side remote desktop session reached through nativeHandle. Each public
 * method checks that handle first: when it is 0 the method returns, or returns null, and otherwise
 * it forwards to a private external function of matching name. ConnectionOffer, DesktopConfig and
 * Screen are flattened into primitives and strings before crossing JNI, while listeners, windows
 * and callbacks are passed as whole objects. RDSessionFactory.createSession returns instances of
 * this class, and createFileManager hands out an RDFileManager built from this session's handle.
 */
package com.fenteno.rda.data.services.aspia

import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.models.aspia.DesktopConfig
import com.fenteno.rda.data.models.aspia.Screen
import com.fenteno.rda.data.nativeobjects.NativeObject
import com.fenteno.rda.interfaces.ClientSessionWindow
import com.fenteno.rda.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback

class RDClientSession : NativeObject() {

    companion object{
        private const val TAG = "RDClientSession"
    }

    fun setConnectionStateListener(listener: RdaSessionConnectionStateListener){
        // The same 0 check opens every public method, so calls on an instance with no native
        // handle are ignored instead of passing 0 to native code.
        if (nativeHandle == 0L) return
        onSetConnectionStateListener(nativeHandle,listener)
    }

    fun setIpcStateListener(listener: RdaAgentIpcStateListener){
        if (nativeHandle == 0L) return
        onSetIpcStateListener(nativeHandle,listener)
    }

    fun requestStatisticsAndStop(callback: RdaSessionStatisticsCallback) {
        if (nativeHandle == 0L) return
        onRequestStatisticsAndStop(nativeHandle,callback)
    }

    fun setDesktopWindow(window: ClientSessionWindow) {
        if (nativeHandle == 0L) return
        onSetDesktopWindow(nativeHandle,window)
    }

    fun start(offer: ConnectionOffer) {
        if (nativeHandle == 0L) return
        // Only an offer whose peerRole is CLIENT is started; any other role returns here without a
        // native call.
        if (offer.peerRole!=ConnectionOffer.PeerRole.CLIENT) return
        // offer.connectionId fills the native sessionId argument and proxyUsername fills
        // proxyLogin. With no proxyInfo, the proxy address, login and password become empty
        // strings and the port becomes 0. proxyType goes by ordinal, so reordering that enum
        // changes the number sent. toShort keeps only the low 16 bits of the port, so 40000
        // arrives as -25536 with the same bit pattern.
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

    fun setDesktopConfig(config: DesktopConfig){
        if (nativeHandle == 0L) return
        // The encodings are sent by their value field rather than ordinal, so they do not depend
        // on constant order; flags and scaleFactor pass through unchanged.
        onSetDesktopConfig(nativeHandle,config.flags, config.scaleFactor, config.videoEncoding.value, config.audioEncoding.value)
    }

    fun setCurrentScreen(screen: Screen){
        if (nativeHandle == 0L) return
        // A null title is sent as an empty string because the native parameter is a non-null
        // String.
        onSetCurrentScreen(nativeHandle,screen.id,screen.title ?: "")
    }

    fun setPreferredSize(width: Int, height: Int){
        if (nativeHandle == 0L) return
        onSetPreferredSize(nativeHandle,width,height)
    }

    fun setVideoRecording(enable: Boolean, path: String) {
        if (nativeHandle == 0L) return
        onSetVideoRecording(nativeHandle,enable,path)
    }

    fun sendInputStateEvent(blocked: Boolean) {
        if (nativeHandle == 0L) return
        onSendInputStateEvent(nativeHandle,blocked)
    }

    fun sendKeyEvent(keyCode: Int, flags: Int){
        if (nativeHandle == 0L) return
        onSendKeyEvent(nativeHandle,keyCode,flags)
    }

    fun sendMouseEvent(mask: Int, x: Int, y: Int) {
        if (nativeHandle == 0L) return
        onSendMouseEvent(nativeHandle,mask,x,y)
    }

    fun sendPowerControl(action: PowerControl) {
        if (nativeHandle == 0L) return
        onPowerControl(nativeHandle,action.value)
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        if (nativeHandle == 0L) return
        // Array<Int> reaches JNI as a java.lang.Integer array of boxed objects, not an int array.
        onSendHotkeyEvent(nativeHandle, keys)
    }

    fun stop(){
        if (nativeHandle == 0L) return
        onStop(nativeHandle)
    }

    /**
     * Arguments are positional, so start must pass them in exactly this order; the trailing
     * comments record each one's type.
     */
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

    private external fun onSendHotkeyEvent(nativeHandle: Long, keys: Array<Int>)

    private external fun onSendInputStateEvent(nativeHandle: Long, blocked: Boolean)

    private external fun onSendKeyEvent(nativeHandle: Long, keyCode: Int, flags: Int)

    private external fun onSendMouseEvent(nativeHandle: Long, mask: Int, x: Int, y: Int)

    private external fun onPowerControl(nativeHandle: Long, action: Int)

    private external fun onSetPreferredSize(nativeHandle: Long, width: Int, height: Int)

    private external fun onSetCurrentScreen(nativeHandle: Long, id: Long, title: String)

    private external fun onSetVideoRecording(nativeHandle: Long, enable: Boolean, path: String)

    /**
     * Returns null only when there is no handle; otherwise it returns whatever RDFileManager the
     * native call produces, passing the listener along.
     */
    fun createFileManager(listener: RdaSessionConnectionStateListener): RDFileManager?{
        if (nativeHandle == 0L) return null
        return onCreateFileManager(nativeHandle,listener)
    }

    /**
     * Takes no RDFileManager argument; the file manager is addressed only through this session's
     * handle.
     */
    fun destroyFileManager(){
        if (nativeHandle == 0L) return
        onDestroyFileManager(nativeHandle)
    }

    private external fun onSetConnectionStateListener(nativeHandle: Long, listener: RdaSessionConnectionStateListener)
    private external fun onSetIpcStateListener(nativeHandle: Long, listener: RdaAgentIpcStateListener)
    private external fun onRequestStatisticsAndStop(nativeHandle: Long, callback: RdaSessionStatisticsCallback)
    private external fun onSetDesktopWindow(nativeHandle: Long, sessionWindow: ClientSessionWindow)
    private external fun onSetDesktopConfig(nativeHandle: Long, flags: Int, scaleFactor: Int, videoCodec: Int, audioCodec: Int)
    private external fun onStop(nativeHandle: Long)
    private external fun onCreateFileManager(nativeHandle: Long,listener: RdaSessionConnectionStateListener): RDFileManager
    private external fun onDestroyFileManager(nativeHandle: Long)

}
