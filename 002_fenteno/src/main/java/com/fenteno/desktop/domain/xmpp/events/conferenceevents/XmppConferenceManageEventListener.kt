/*
 * Suspend callbacks for changes to an existing conference's name, avatar and options.
 */
package com.fenteno.desktop.domain.xmpp.events.conferenceevents

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppConferenceManageEventListener : XmppEventListener {
    /**
     * Unlike the other two callbacks, this one also carries a MessageEntity along with the new
     * name.
     */
    suspend fun onChangeConferenceName(conferenceID: String, newConferenceName: String, message: MessageEntity)
    suspend fun onAvatarChange(conferenceID: String)
    suspend fun onSetOptions(conferenceID: String, allowToFullHistoryChanged: Boolean)
}
