package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener

private suspend fun notifyNssAppointed(
  listener: XmppNssEventListener,
  callStartWithNss: CallStartWithNss
)
{
  // No message entity is passed; the call start's from field becomes initializer.
  listener.nssAppointed(
    userID = callStartWithNss.userID,
    supportLineID = callStartWithNss.supportLineID,
    initializer = callStartWithNss.from
  )
}
