/*
 * Creates and disposes native client sessions by session id string. The rda library is loaded in
 * the companion object, and initialize() is called at construction. createSession returns null
 * only when nativeHandle is 0; otherwise it returns the RDClientSession built by native code.
 */
package com.fenteno.rda.data.services.aspia

import com.fenteno.rda.data.nativeobjects.DisposableNativeObject

class RDSessionFactory : DisposableNativeObject() {
    companion object{
        init {
            try {
                System.loadLibrary("rda")
            } catch (e: Exception) {
                throw RuntimeException("Couldn't load library rda", e)
            }
        }
    }

    init {
        initialize()
    }

    fun createSession(sessionId: String): RDClientSession? {
        if (nativeHandle == 0L) return null
        return onCreateSession(nativeHandle, sessionId)
    }

    fun disposeSession(sessionId: String) {
        if (nativeHandle == 0L) return
        onDisposeSession(nativeHandle, sessionId)
    }

    fun dispose(){
        if (nativeHandle == 0L) return
        onDispose(nativeHandle)
    }

    private external fun initialize()

    /**
     * Declared non-null, so the nullable result of createSession comes from the handle check
     * alone.
     */
    private external fun onCreateSession(nativeHandle: Long, sessionId: String): RDClientSession

    private external fun onDisposeSession(nativeHandle: Long, sessionId: String)

    override external fun onDispose(nativeHandle: Long)

}
