/*
 * Host-side session observer that adds a four-part agent version and per-client connect,
 * disconnect and recording notifications by id.
 */
package com.fenteno.rda.interfaces

/**
 * Наблюдатель за сессией
 */
interface HostSessionObserver : RdaAgentIpcStateListener, RdaSessionConnectionStateListener {
    fun onHostAgentVersion(major: Int, minor: Int, patch: Int, revision: Int)
    fun onClientConnect(id: String)
    fun onClientDisconnect(id: String)
    fun onClientVideoRecording(
        id: String,
        isEnabled: Boolean
    )
}
