package com.fenteno.desktop.data.services.xmpp.models

/**
 * Plain holder of connection flags, a session ID and two status strings.
 */
data class XmppConnectionResult(
    val isSubtypeOk: Boolean,
    val isSessionLimit: Boolean,
    val sessionID: String,
    val lastStatusValue: String,
    val nssLastStatusValue: String
)
