/*
 * Hides a dialog by session key, always passing the OUTGOING connection type to hideRdaDialog.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.events.RdaDialogEventListener

internal suspend fun RdaDialogEventListener.hideOutgoingDialog(sessionKey: String) {
    hideRdaDialog(sessionKey, RdaConnectionType.OUTGOING)
}
