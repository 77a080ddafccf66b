/*
 * Closes a dialog through the listener, passing removeFromList unchanged to closeRdaDialog.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaDialogEventListener

suspend fun RdaDialogEventListener.closeRdaDialogAction(
    dialogId: String,
    removeFromList: Boolean
) {
    this.closeRdaDialog(dialogId, removeFromList)
}
