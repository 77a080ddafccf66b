/*
 * Holds one session's status, app type, call state and optional acceptance flags.
 */
package com.fenteno.desktop.app.entities.agents

data class SessionInfo(
    val sessionId: String,
    val status: String,
    val appType: Int,
    val inCall: Boolean,
    val canAcceptCall: Boolean? = null,
    val canAcceptRda: Boolean? = null,
)
