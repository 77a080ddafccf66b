/*
 * Wraps the fragment as a two-argument function, so a line id and optional quote reach its
 * reroute-to-line handler.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal class ClientUserChatFragmentRerouteToLine(private val receiver: ClientUserChatFragment) : (String, String?) -> Unit {
  public override operator fun invoke(lineId: String, messageQuote: String?): Unit =
      receiver.onMenuItemTreatmentRerouteToLineClick(lineId, messageQuote)
}
