/*
 * Opens a dialog for an incoming session at a caller-supplied position.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.events.RdaDialogEventListener

import kotlin.Pair

internal suspend fun RdaDialogEventListener.addIncomingSessionDialog(
    dialogId: String,
    initialRemotePanelPosition: Pair<Double, Double>
) {
    // The connection type is fixed to LIST_OF_INCOMING, and the position pair is passed on as
    // given.
    showRdaDialog(
        dialogId = dialogId,
        rdaConnectionType = RdaConnectionType.LIST_OF_INCOMING,
        position = initialRemotePanelPosition
    )
}
