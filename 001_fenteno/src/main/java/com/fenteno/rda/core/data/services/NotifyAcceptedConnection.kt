/*
 * Builds a connection offer from the router, proxy and session details and sends it as an outgoing
 * accept for the given dialog.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.rda.core.data.enums.connection.SessionType
import com.fenteno.rda.core.data.interfaces.AnswerInterlocutor
import com.fenteno.rda.core.data.models.ConnectionOffer

fun AnswerInterlocutor.notifyAcceptedConnection(
    dialogId: String,
    routerPort: Int,
    proxyInfo: ProxyInfo?,
    routerAddress: String,
    rdaSessionId: String,
    currentUserId: String,
    title: String,
    urlPath: String,
    isSecure: Boolean,
) {
    // The offer always uses a desktop-manage session with the client role. The proxy flag is true
    // exactly when proxyInfo is given. The port keeps only its low 16 bits, so 50000 is passed as
    // -15536.
    this.rdaOutgoingAccept(
        dialogId,
        ConnectionOffer(
            routerAddress,
            routerPort.toShort(),
            SessionType.DESKTOP_MANAGE,
            rdaSessionId,
            currentUserId,
            ConnectionOffer.PeerRole.CLIENT,
            1,
            title,
            proxyInfo != null,
            proxyInfo,
            urlPath,
            isSecure,
        )
    )
}
