/*
 * Holds one connection offer: server endpoint, session type, identifiers, peer role, version, name
 * and proxy choice, whose proxyInfo may be null.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.connection.SessionType
import org.jivesoftware.smack.proxy.ProxyInfo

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
    val proxyType: ProxyInfo.ProxyType,
    val proxyInfo: com.fenteno.desktop.base.data.proxy.ProxyInfo?,
) {
    /**
     * The explicit value keeps each role's integer fixed even if entries are reordered.
     */
    enum class PeerRole(val value:Int) {
        HOST(0),
        CLIENT(1)
    }

}
