/*
 * Wraps ControlRdaWindow.closeRemoteAccess so a dialog's remote access closes by id.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.interfaces.ControlRdaWindow

private fun ControlRdaWindow.closeRemoteAccessFor(dialogId: String) {
    closeRemoteAccess(dialogId)
}
