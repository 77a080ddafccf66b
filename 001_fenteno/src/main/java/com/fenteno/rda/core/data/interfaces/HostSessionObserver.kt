/*
 * Host-side session observer that adds agent version, client connect, disconnect and recording
 * events to IPC and connection-state callbacks.
 */
package com.fenteno.rda.core.data.interfaces

interface HostSessionObserver :
    RdaAgentIpcStateListener,
    RdaSessionConnectionStateListener {

    fun onHostAgentVersion(major: Int, minor: Int, patch: Int, revision: Int)
    fun onClientConnect(sessionId: String)
    fun onClientDisconnect(sessionId: String)
    fun onClientVideoRecording(sessionId: String, enabled: Boolean)
}
