/*
 * Extension that passes call info unchanged to the listener's showCallDialog.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallDialogEventListener

suspend fun CallDialogEventListener.showIncomingCallDialog(callInfo: String) {
    showCallDialog(callInfo)
}
