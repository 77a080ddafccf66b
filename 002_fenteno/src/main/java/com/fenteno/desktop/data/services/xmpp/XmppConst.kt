/*
 * Shared element and namespace names for finding fenteno extensions in stanzas.
 */
package com.fenteno.desktop.data.services.xmpp

object XmppConst {
    const val NAMESPACE_JABBER_CLIENT = "jabber:client"
    const val ELEMENT_FENTENO = "fenteno"
    const val ELEMENT_X = "x"
}
