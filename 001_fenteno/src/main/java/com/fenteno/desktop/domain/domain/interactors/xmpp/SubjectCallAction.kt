/*
 * Passes a SubjectCall's conference ID and a call flag derived from the message to
 * updateCallSubject.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener

internal class SubjectCallAction(private val subjectCall: SubjectCall) {
    suspend fun invoke(listener: XmppCallSubjectEventListener) {
        // A null or empty call yields false, and any non-empty value yields true.
        val isCall = !subjectCall.call.isNullOrEmpty()
        listener.updateCallSubject(subjectCall.conferenceId, isCall)
    }
}
