/*
 * Shared string constants for one XMPP namespace and two element names.
 */
package com.fenteno.desktop.core.data.services.xmpp

object XmppConst {
    const val NAMESPACE_JABBER_CLIENT = "jabber:client"
    const val ELEMENT_X = "x"
    const val ELEMENT_FENTENO = "fenteno"
}
