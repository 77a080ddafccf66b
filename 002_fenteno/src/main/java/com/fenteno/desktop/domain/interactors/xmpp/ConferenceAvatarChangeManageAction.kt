/*
 * Builds a suspend lambda that, once invoked on a conference-management listener, reports an
 * avatar change for the conference named in the change.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAvatarChange
import com.fenteno.desktop.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener

fun conferenceAvatarChangeManageAction(
    conferenceAvatarChange : ConferenceAvatarChange
) : suspend XmppConferenceManageEventListener.() -> Unit = {
    this.onAvatarChange(conferenceID = conferenceAvatarChange.conferenceID)
}
