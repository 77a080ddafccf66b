/*
 * Extension that forwards call info unchanged to the listener's closeCallDialog handler.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallDialogEventListener

  suspend fun CallDialogEventListener.closeIncomingCallDialog(callInfo: String)  {
    closeCallDialog(callInfo)
}
