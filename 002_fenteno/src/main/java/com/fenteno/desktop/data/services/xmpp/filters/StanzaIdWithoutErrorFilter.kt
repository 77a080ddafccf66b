/*
 * Narrows Smack's stanza-id match to error-free replies, so an error reply with the matching id is
 * rejected.
 */
package com.fenteno.desktop.data.services.xmpp.filters

import org.jivesoftware.smack.filter.StanzaIdFilter
import org.jivesoftware.smack.packet.Stanza

class StanzaIdWithoutErrorFilter : StanzaIdFilter {
    constructor(id: String) : super(id)
    constructor(stanza: Stanza) : super(stanza)

    override fun accept(stanza: Stanza): Boolean {
        return super.accept(stanza) && stanza.error == null
    }
}
