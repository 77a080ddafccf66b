/*
 * Suspend callbacks for adding and removing conference members. Both take the conference
 * identifier and a java.util.ArrayList of member strings.
 */
package com.fenteno.desktop.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import java.util.ArrayList

interface XmppConferenceManageMembersEventListener : XmppEventListener {
     suspend fun addConferenceMembers(conferenceID: String, members:ArrayList<String>)
     suspend fun removeConferenceMember(conferenceID: String, members:ArrayList<String>)
}
