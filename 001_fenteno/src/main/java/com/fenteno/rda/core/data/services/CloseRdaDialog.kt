/*
 * Closes a dialog by id, passing the removeFromList flag unchanged to the receiver's method of the
 * same name.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaDialogEventListener

internal suspend fun RdaDialogEventListener.closeRdaDialog(
    dialogId: String,
    removeFromList : Boolean
) {
    closeRdaDialog(
        dialogId = dialogId,
        removeFromList = removeFromList
    )
}
