/*
 * Reacts to a CompetenceAdd message by reporting its support line to the listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CompetenceAdd
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener

/**
 * Обработчик на добавление компетенции.
 */
suspend fun XmppCompetenceEventListener.handleAddCompetence(competenceAdd: CompetenceAdd) {
    // Here the competence is identified only by supportLineID.
    onCompetenceAdd(competenceAdd.supportLineID)
}
