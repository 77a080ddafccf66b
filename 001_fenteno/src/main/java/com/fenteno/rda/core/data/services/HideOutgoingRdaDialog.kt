/*
 * Extension that hides a dialog by ID, always passing the outgoing connection type to
 * hideRdaDialog.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.events.RdaDialogEventListener

private suspend fun RdaDialogEventListener.hideOutgoingRdaDialog(dialogId: String) {
    hideRdaDialog(dialogId, RdaConnectionType.OUTGOING)
}
