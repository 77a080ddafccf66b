/*
 * Immutable record of one connection's server endpoint, session identity, peer role and optional
 * proxy; it is compared and copied by all its fields.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.rda.core.data.enums.connection.SessionType

data class ConnectionOffer(
    val serverAddress: String,
    val serverPort: Short,
    val sessionType: SessionType,
    val connectionId: String,
    val agentId: String,
    val peerRole: PeerRole,
    val version: Int,
    val peerName: String,
    val useProxy: Boolean,
    val proxyInfo: ProxyInfo?,
    val urlPath: String,
    val isSecure: Boolean,
) {
    /**
     * Each role carries an explicit integer code in value, so reordering the constants leaves the
     * codes unchanged.
     */
    enum class PeerRole(val value: Int) {
        HOST(0),
        CLIENT(1),
    }
}
