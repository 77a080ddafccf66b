/*
 * Notifies the competence listener of an added competence by forwarding just the supportLineID of
 * the CompetenceAdd message to onCompetenceAdd.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CompetenceAdd
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener

suspend fun XmppCompetenceEventListener.notifyCompetenceAdd(competenceAdd: CompetenceAdd) =
    onCompetenceAdd(competenceAdd.supportLineID)
