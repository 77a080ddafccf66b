/*
 * Forwards a dialog id unchanged to the module's autoRdaAcceptDialog.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal suspend fun RdaControlRemoteModule.autoAcceptDialog(dialogId: String) {
    autoRdaAcceptDialog(dialogId)
}
