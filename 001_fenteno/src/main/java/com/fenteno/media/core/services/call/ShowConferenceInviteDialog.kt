/*
 * Passes call info to showCallDialog, the same handler incoming calls use.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallDialogEventListener

 suspend fun CallDialogEventListener.showConferenceInviteDialog(callInfo:String)  {
    showCallDialog(callInfo)
}
