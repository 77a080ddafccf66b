/*
 * Native factory that creates and disposes RDClientSession objects keyed by a session id string.
 * The rda library is loaded in the companion initializer before init calls initialize(). With a
 * zero nativeHandle, createSession returns null and the other methods do nothing.
 */
package com.fenteno.rda.core.data.services.jni

import com.fenteno.rda.core.data.nativeobjects.DisposableNativeObject

class RDSessionFactory : DisposableNativeObject() {

    init {
        initialize();
    }

    /**
     * Null can come from a zero handle or from the native call itself, so callers must handle
     * both.
     */
    fun createSession(sessionId: String): RDClientSession? {
        if(nativeHandle == 0L) return null
        return onCreateSession(nativeHandle, sessionId)
    }

    fun disposeSession(sessionId: String) {
        if(nativeHandle == 0L) return
        onDisposeSession(nativeHandle, sessionId)
    }

    fun dispose() {
        if(nativeHandle == 0L) return
        onDispose(nativeHandle)
    }

    override external fun onDispose(nativeHandle: Long)

    private external fun initialize();

    private external fun onCreateSession(nativeHandle: Long, sessionId: String): RDClientSession?

    private external fun onDisposeSession(nativeHandle: Long, sessionId: String)


    companion object {
        init {
            try {
                System.loadLibrary("rda")
            } catch (e: Exception) {
                throw RuntimeException("Couldn't load library rda", e)
            }
        }
    }

}
