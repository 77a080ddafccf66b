/*
 * Opens a dialog of the incoming-connections list type, passing on the panel's starting position
 * and the session's access type.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.events.RdaDialogEventListener

suspend fun RdaDialogEventListener.showIncomingRdaDialogAction(
    dialogId: String,
    initialRemotePanelPosition: Pair<Double, Double>,
    rdaSession: RdaService.RdaSession,
) {
    this.showRdaDialog(
        dialogId,
        RdaConnectionType.LIST_OF_INCOMING,
        initialRemotePanelPosition = initialRemotePanelPosition,
        remoteAccessType = rdaSession.remoteAccessType ?: RemoteAccessType.RMS
    )
}
