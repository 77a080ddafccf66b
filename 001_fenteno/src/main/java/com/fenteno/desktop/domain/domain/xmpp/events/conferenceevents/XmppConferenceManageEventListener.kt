/*
 * Suspending callbacks for conference settings changes; a rename also carries the MessageEntity
 * describing it.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferenceManageEventListener : XmppEventListener {
    suspend fun onChangeConferenceName(conferenceID: String, newConferenceName: String, message : MessageEntity)
    suspend fun onAvatarChange(conferenceID: String)
    /**
     * Flag tells whether the full-history option changed.
     */
    suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean)
}
