/*
 * Adapts the fragment into a (String, String?) callback that forwards a counterpart id and
 * optional quote to its reroute-to-company handler.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal class ClientUserChatFragmentRerouteToCompany(private val receiver: ClientUserChatFragment) : (String, String?) -> Unit {
  public override operator fun invoke(counterpartId: String, messageQuote: String?): Unit =
      receiver.onMenuItemTreatmentRerouteToCompanyClick(counterpartId, messageQuote)
}
