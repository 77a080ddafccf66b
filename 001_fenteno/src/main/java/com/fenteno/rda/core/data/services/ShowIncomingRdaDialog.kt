package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.events.RdaDialogEventListener

/**
 * Короткое имя диалога для показа входящего RDA соединения
 * [RdaDialogEventListener.showRdaDialog] с типом соединения [RdaConnectionType.INCOMING].
 */
suspend fun RdaDialogEventListener.showIncomingRdaDialog(dialogId: String) {
    // The connection type is always INCOMING; callers cannot choose another type through this
    // function.
    showRdaDialog(dialogId, RdaConnectionType.INCOMING)
}
