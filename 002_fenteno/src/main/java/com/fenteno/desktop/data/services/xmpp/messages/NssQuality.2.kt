package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.messages.NssQuality
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener

suspend fun XmppTreatmentQualityListener.onNssQuality(nssQuality: NssQuality) {
    // Argument order is uid, then support line, then user.
    onTreatmentQuality( nssQuality.uid, nssQuality.supportLineID, nssQuality.userID)
}
