/*
 * Suspending callbacks for members added to or removed from a conference; both take a mutable
 * java.util.ArrayList, not a plain List.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import java.util.ArrayList

interface XmppConferenceManageMembersEventListener : XmppEventListener {
    suspend fun addConferenceMembers(conferenceID: String, members : ArrayList<String>)
    suspend fun removeConferenceMember(conferenceID: String, members : ArrayList<String>)
}
