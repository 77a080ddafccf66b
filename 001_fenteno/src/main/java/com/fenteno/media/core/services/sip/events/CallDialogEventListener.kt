/*
 * Suspending callbacks that open or close a call dialog, selected by its id.
 */
package com.fenteno.media.core.services.sip.events

interface CallDialogEventListener: CallEventListener {
    suspend fun showCallDialog(dialogId: String)
    suspend fun closeCallDialog(dialogId: String)
}
