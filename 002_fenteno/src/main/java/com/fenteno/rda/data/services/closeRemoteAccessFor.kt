/*
 * Extension that passes a key unchanged to closeRemoteAccess on a ControlRdaWindow.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.interfaces.ControlRdaWindow

internal fun ControlRdaWindow.closeRemoteAccessFor(key: String) {
    closeRemoteAccess(key)
}
