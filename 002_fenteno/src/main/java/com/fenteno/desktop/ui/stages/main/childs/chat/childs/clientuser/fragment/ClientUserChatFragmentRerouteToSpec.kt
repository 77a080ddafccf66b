/*
 * Adapts the fragment into a (String, String?) callback that forwards a colleague id and optional
 * quote to its reroute-to-spec handler.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal class ClientUserChatFragmentRerouteToSpec(private val receiver: ClientUserChatFragment) : (String, String?) -> Unit {
  public override operator fun invoke(colleagueId: String, messageQuote: String?): Unit =
      receiver.onMenuItemTreatmentRerouteToSpecClick(colleagueId, messageQuote)
}
