package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.events.RdaDialogEventListener

/**
 * Passes the fixed INCOMING connection type, so callers only supply the dialog id.
 */
internal suspend fun RdaDialogEventListener.sendIncomingDialog(dialogId: String) = showRdaDialog(dialogId, RdaConnectionType.INCOMING)
