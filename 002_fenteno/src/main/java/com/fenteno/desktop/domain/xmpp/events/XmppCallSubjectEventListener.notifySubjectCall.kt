/*
 * Reduces a call-subject message to a yes/no flag and forwards it, together with the conference
 * id, to updateCallSubject.
 */
package com.fenteno.desktop.domain.xmpp.events

import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener

suspend fun XmppCallSubjectEventListener.notifySubjectCall(
    subjectCall: SubjectCall
) {
    // A null or empty call value gives false.
    val hasCallSubject = !subjectCall.call.isNullOrEmpty()
    updateCallSubject(subjectCall.conferenceId, hasCallSubject)
}
