package com.fenteno.desktop.chat.clientuser.fragment

/**
 * Forwards a spec id and optional line id, unchanged, to the fragment's reroute-to-spec menu
 * handler.
 */
internal class RerouteToSpecHandler(private val receiver: ClientUserChatFragment): (String, String?) -> Unit {

    override operator fun invoke(spec_id: String, line_id: String?) {
        receiver.onMenuItemTreatmentRerouteToSpecClick(spec_id, line_id)
    }

}
