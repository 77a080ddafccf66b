package com.fenteno.desktop.chat.clientuser.fragment

/**
 * Forwards its two string arguments, unchanged and in order, to the fragment's reroute-to-company
 * menu handler.
 */
internal class RerouteToCompanyHandler(private val receiver: ClientUserChatFragment): (String, String?) -> Unit {

    override operator fun invoke(legal_entity_id: String, isSortEngineer: String?) {
        receiver.onMenuItemTreatmentRerouteToCompanyClick(legal_entity_id, isSortEngineer)
    }

}
