/*
 * Unwraps a CompetenceDelete message and hands only its supportLineID to the listener's
 * onCompetenceDelete handler.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CompetenceDelete
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener

suspend fun XmppCompetenceEventListener.competenceDeleted(competenceDelete: CompetenceDelete){
    onCompetenceDelete(
        competenceDelete.supportLineID
    )
}
