/*
 * Closes the call dialog on a listener by passing it this call's xCallInfo.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallDialogEventListener

internal suspend fun CallService.closeCallDialogOn(listener: CallDialogEventListener) {
    listener.closeCallDialog(xCallInfo)
}
