/*
 * Paired suspend callbacks for adding or deleting a competence, keyed by support line ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppCompetenceEventListener : XmppEventListener {
    suspend fun onCompetenceAdd(supportLineId: String)
    suspend fun onCompetenceDelete(supportLineId: String)
}
