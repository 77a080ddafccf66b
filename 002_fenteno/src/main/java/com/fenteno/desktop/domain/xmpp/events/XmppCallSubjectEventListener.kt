/*
 * Suspend callback that passes a conference ID and a Boolean subject flag.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppCallSubjectEventListener : XmppEventListener {
    suspend fun updateCallSubject(conferenceId: String, subjectCall: Boolean)
}
