package com.fenteno.desktop.chat.clientuser.fragment

/**
 * Forwards a line id and optional legal entity id, unchanged, to the fragment's reroute-to-line
 * menu handler.
 */
internal class RerouteToLineHandler(private val receiver: ClientUserChatFragment): (String, String?) -> Unit {

    override operator fun invoke(line_id: String, legal_entity_id: String?) {
        receiver.onMenuItemTreatmentRerouteToLineClick(line_id, legal_entity_id)
    }

}
